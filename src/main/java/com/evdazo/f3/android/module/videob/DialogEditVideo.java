package com.evdazo.f3.android.module.videob;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.ec690552.android.R;

// 长按条目时的删除框
public class DialogEditVideo {
	private Dialog dialog;
	private DialogClickListener callBack;

	public DialogEditVideo(Activity activity) {
		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.module_videob_dialog_edit_video);
		dialog.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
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
