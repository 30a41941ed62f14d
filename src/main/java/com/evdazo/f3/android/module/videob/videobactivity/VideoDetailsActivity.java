/*
 * Shows the video passed under the "entity" extra. On create it asks HttpManager for the advert
 * and reports action type 1. The collect button reports action type 2. The Advert holder shows the
 * advert title, and advertError hides that view from any thread.
 */
package com.evdazo.f3.android.module.videob.videobactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.videob.bean.VideoAdvertEntity;
import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.android.module.videob.videobhttp.HttpManager;
import com.evdazo.f3.ec690552.android.R;

// 视频详情：广告位、记录播放、收藏
public class VideoDetailsActivity extends UI {
	public VideoListItem mEntity;
	public Advert mAdvert;

	/**
	 * initData touches the view directly with no thread switch, so it must be called on the UI
	 * thread.
	 */
	public class Advert {
		TextView view;

		public void initData(VideoAdvertEntity entity) {
			view.setText(entity.Title);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_videob_video_details);
		// The entity is read before super.onCreate and must be present, because its name becomes
		// the bar title right after.
		mEntity = (VideoListItem) getIntent().getSerializableExtra("entity");
		super.onCreate(savedInstanceState);
		tbSetBarTitleText(mEntity.name);
		mAdvert = new Advert();
		mAdvert.view = (TextView) findViewById(R.id.tv_advert);
		findViewById(R.id.btn_collect).setOnClickListener(this);
		HttpManager.getAdvertData(moduleType, this);
		// moduleType is not declared in this class and is inherited from UI. Type 1 is the play
		// action and type 2 the favorite action, matching VideoListManager's column mapping.
		HttpManager.setVideoAction(1, this, moduleType);
	}

	// 在 OkHttp 线程上被调用
	public void advertError() {
		// Posts to the UI thread because the view may only be changed there.
		runOnUiThread(new Runnable() {
			public void run() {
				mAdvert.view.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_collect)
			HttpManager.setVideoAction(2, this, moduleType);
	}
}
