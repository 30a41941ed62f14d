/*
 * Plays the video whose id arrives under the WebViewUI.VIDEOCID extra. It posts that id as JSON to
 * the video-detail endpoint, then sets the bar title and hands the returned url to Player. The
 * loading indicator shows from the request until onPrepareWell, or until errorCallBack, which
 * handles both request failures and player errors. The SurfaceView's holder is attached to the
 * player's MediaPlayer when the surface is created.
 */
package com.evdazo.f3.android.module.videoc;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.ec690552.android.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Collections;

// 播放网页中选中的视频
public class HomeActivity extends UI implements Player.OnErrorCallBack {
	private Player player;

	// 视频详细接口的返回
	public static class Video {
		public String name;
		public String url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_videoc_home);
		super.onCreate(savedInstanceState);
		player = new Player((ProgressBar) findViewById(R.id.pb_video), this);
		player.setError(this);
		player.setOnComplete(this);
		((SurfaceView) findViewById(R.id.sv_video)).getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Attaches the display only if the player has already created its MediaPlayer when
				// the surface appears. Otherwise nothing is attached here.
				if (player.mediaPlayer != null)
					player.mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		// The body is a one-key object. For example, id "42" gives {"videoid":"42"}.
		String json = new Gson().toJson(Collections.singletonMap("videoid", getIntent().getStringExtra(WebViewUI.VIDEOCID)));
		showLoading();
		HttpManager.postAsync(Constants.Videoc.MODULE_VIDEOC_DETAIL, json, new HttpManager.ResultCallback<Video>() {
			@Override
			public void onError(Request request, Exception e) {
				errorCallBack();
			}

			@Override
			public void onResponse(Video video) {
				tbSetBarTitleText(video.name);
				player.playUrl(video.url);
			}
		});
	}

	@Override
	public void errorCallBack() {
		// Shared by request failures and player errors, so the loading indicator stops and a toast
		// shows in either case.
		hideLoading();
		showToast(R.string.video_play_error);
	}

	@Override
	public void onComplete() {
		// After playback ends, the player's progress is reset.
		player.resetProgress();
	}

	@Override
	public void onPrepareWell() {
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		// Stops the player before the activity is torn down.
		player.stop();
		super.onDestroy();
	}
}
