/*
 * Wraps a Dialog with one layout and one watched button; a click forwards that button's view id to
 * the DialogClickListener, so setCallBack must be called before the dialog is shown.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.ec690552.android.R;

// 清空播放记录确认框
public class DialogClearVideo {
	private Dialog dialog;
	private DialogClickListener callBack;

	public DialogClearVideo(Activity activity) {
		// Subclasses can pass their own layout and button through the protected constructor.
		this(activity, R.layout.corea_dialog_clear_video, R.id.confirm_delete);
	}

	// 布局 layout 中按钮 buttonId 点击时回调
	protected DialogClearVideo(Activity activity, int layout, int buttonId) {
		dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onClick(v.getId());
			}
		});
	}

	public void setCallBack(DialogClickListener callBack) {
		this.callBack = callBack;
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
