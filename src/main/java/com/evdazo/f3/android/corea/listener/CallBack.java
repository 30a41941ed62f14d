/*
 * Single-method callback that hands the implementer an int count.
 */
package com.evdazo.f3.android.corea.listener;

public interface CallBack {
	void doCallBack(int count);
}
