/*
 * Builds the long-press delete dialog by handing this module's layout and delete-button id to
 * DialogClearVideo.
 */
package com.evdazo.f3.android.module.videob;

import android.app.Activity;

import com.evdazo.f3.android.corea.ui.DialogClearVideo;
import com.evdazo.f3.ec690552.android.R;

// 长按条目时的删除框
public class DialogEditVideo extends DialogClearVideo {

	public DialogEditVideo(Activity activity) {
		super(activity, R.layout.module_videob_dialog_edit_video, R.id.tv_delete);
	}
}
