package com.evdazo.f3.android.module.snsb;

import android.media.MediaPlayer;

/** 语音评论 (AMR) 的播放器 */
public class AmrPlayer {
	private MediaPlayer mPlayer;

	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
