/*
 * Listener with no arguments, called by NotifyCallBackManager.doNotify.
 */
package com.evdazo.f3.android.corea.listener;

/** 退出通知 */
public interface NotifyCallBack {
	void doNotify();
}
