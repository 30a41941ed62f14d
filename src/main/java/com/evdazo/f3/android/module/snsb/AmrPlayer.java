package com.evdazo.f3.android.module.snsb;

/** 语音评论 (AMR) 的播放器; 评论列表还不放语音, stop 无可停 */
public class AmrPlayer {

	/**
	 * Callers may call this at any time. It holds no state to release.
	 */
	public void stop() {
	}
}
