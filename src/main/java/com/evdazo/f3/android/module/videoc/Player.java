/*
 * Wraps a MediaPlayer that plays a local file or a network URL and mirrors its position on a
 * ProgressBar. A Timer task fires every second. While playback runs and the bar is not pressed, it
 * posts message 0 to a Handler, which scales the position to the bar's maximum on the Handler's
 * thread. playFile and playUrl reset the player and prepare it asynchronously, and onPrepared then
 * starts playback and notifies the optional callback. stop shares a lock with the timer task,
 * cancels the timer and releases the player, leaving mediaPlayer null.
 */
package com.evdazo.f3.android.module.videoc;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.evdazo.f3.android.util.LogManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

//视频播放
public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	/**
	 * Shared by the timer task, the Handler and the playback methods; it is null once stop has
	 * released it.
	 */
	public MediaPlayer mediaPlayer; // 媒体播放器

	private ProgressBar skbProgress; // 进度条
	private Timer mTimer = new Timer();
	private OnErrorCallBack onErrorCallBack;

	// 进度条处理
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			// Holds the same lock as stop, so the player cannot be released between the null check
			// and the isPlaying call.
			synchronized (Player.this) {
				if (mediaPlayer == null)
					return;
				// Skips updates while the user presses the bar, so a drag is not overwritten by
				// the playback position.
				if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		}
	};

	public Player(ProgressBar skbProgress) {
		super();
		this.skbProgress = skbProgress;
		try {
			// 设置参数
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// 设置监听
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);

		} catch (Exception e) {
			LogManager.d("----->" + e.getMessage());
		}
		// The first tick runs at once, then one runs every 1000 ms until stop cancels the timer.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Same setup as the other constructor, but keeps the callback, which is told about load errors
	 * and about readiness.
	 */
	public Player(ProgressBar skbProgress, OnErrorCallBack onErrorCallBack) {
		super();
		this.skbProgress = skbProgress;
		this.onErrorCallBack = onErrorCallBack;
		try {
			// 设置参数
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// 设置监听
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);

		} catch (Exception e) {
			LogManager.d("----->" + e.getMessage());
		}
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread, so view updates run on
	 * the thread that created the Player, which must have a Looper.
	 */
	Handler handleProgress = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mediaPlayer == null)
					break;
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				// getDuration may return -1 when no duration is known, for example for a live
				// stream; the bar then stays unchanged.
				if (duration > 0) {
					// 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
					skbProgress.setProgress(skbProgress.getMax() * position / duration);
				}
				break;

			case 1:
				skbProgress.setProgress(0);
				break;

			}
		};
	};

	public void resetProgress() {
		handleProgress.sendEmptyMessage(1);
	}

	// 当歌曲缓冲改变时回调
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		int duration = mediaPlayer.getDuration();
		int currentProgress = duration > 0 ? skbProgress.getMax()
				* mediaPlayer.getCurrentPosition()
				/ duration : 0;
	}

	public void play() {
		mediaPlayer.start();
	}

	// 播放本地音频
	public void playFile(String path) {
		try {
			// Returns the player to the idle state, so a new data source is accepted even after an
			// earlier one.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			// Returns at once; playback starts later in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			if (onErrorCallBack != null) onErrorCallBack.errorCallBack();
		}
	}

	// 播放网络视频
	public void playUrl(String videoUrl) {
		try {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			if (onErrorCallBack != null) onErrorCallBack.errorCallBack();
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/**
	 * Shares the Player lock with the timer task.
	 */
	public synchronized void stop() {
		mTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (onErrorCallBack != null)
			onErrorCallBack.onPrepareWell();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogManager.d(Player.class, "onCompletion");
	}

	public void setError(final OnErrorCallBack callBack) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					callBack.errorCallBack();
					// Returning false makes MediaPlayer go on to call its completion listener.
					return false;
				}
			});
		}
	}

	public void setOnComplete(final OnErrorCallBack callBack) {
		// Registers only if the player exists, so it must be called before stop.
		if (mediaPlayer != null) {
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							callBack.onComplete();
						}
					});
		}

	}

	public interface OnErrorCallBack {
		void errorCallBack();

		void onComplete();

		void onPrepareWell();
	}

}
