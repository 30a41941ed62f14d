/*
 * Keeps at most one progress dialog: show first closes any earlier dialog, then opens a new one on
 * the given activity.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.app.ProgressDialog;

import com.evdazo.f3.ec690552.android.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	private ProgressDialog mDialog;

	public void show(Activity activity) {
		close();
		mDialog = new ProgressDialog(activity);
		mDialog.setMessage(activity.getString(R.string.framework_loading));
		mDialog.show();
	}

	// 未显示时什么也不做
	public void close() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when not showing, so a later close does nothing and show starts fresh.
		mDialog = null;
	}
}
