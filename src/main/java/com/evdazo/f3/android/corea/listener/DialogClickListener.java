package com.evdazo.f3.android.corea.listener;

// 对话框按钮点击回调，id 为被点的 view id
public interface DialogClickListener {
	/**
	 * For DialogClearVideo, id is the id of the clicked view.
	 */
	void onClick(int id);
}
