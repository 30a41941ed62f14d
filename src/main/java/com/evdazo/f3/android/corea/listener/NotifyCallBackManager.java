/*
 * Static registry of NotifyCallBack listeners shared by the whole process; doNotify calls them in
 * the order they were added, and a listener added twice is called twice.
 */
package com.evdazo.f3.android.corea.listener;

import java.util.ArrayList;
import java.util.List;

/** 退出通知的登记处 */
public class NotifyCallBackManager {

	private static final List<NotifyCallBack> listeners = new ArrayList<NotifyCallBack>();

	public static void addListener(NotifyCallBack l) {
		listeners.add(l);
	}

	public static void removeListener(NotifyCallBack l) {
		listeners.remove(l);
	}

	/** 通知所有登记者 */
	public static void doNotify() {
		// Iterating over a copy lets a listener remove itself during the loop without a
		// ConcurrentModificationException.
		for (NotifyCallBack l : new ArrayList<NotifyCallBack>(listeners)) {
			l.doNotify();
		}
	}
}
