/*
 * Shows the images of one folder in a grid. initUIResource sets the layout before calling the
 * parent, titles the bar with the galleryName extra, and takes the folder from the allimg extra
 * when present, otherwise from data. Cells are square-ish image views loaded by path. The Done
 * button calls NotifyCallBackManager.doNotify and then finishes this screen.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.entity.FileTraversal;
import com.evdazo.f3.ec690552.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 一个文件夹的图片；点"完成"后通知相册列表一起关闭 */
public class AlbumPhotosActivity extends UI {

	private FileTraversal mFolder;

	@Override
	public void initUIResource() {
		setContentView(R.layout.module_snsc_album_photos);
		super.initUIResource();
		tbSetBarTitleText(getIntent().getStringExtra("galleryName"));
		// When both extras are present, allimg takes precedence.
		mFolder = getIntent().getParcelableExtra(getIntent().hasExtra("allimg") ? "allimg" : "data");
		TextView tvDone = (TextView) findViewById(R.id.tv_top_bar_right);
		tvDone.setText("完成");
		tvDone.setVisibility(View.VISIBLE);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyCallBackManager.doNotify();
				finish();
			}
		});
		// Each cell is a third of the screen width tall; a 1080 px wide screen gives cells 360 px
		// tall.
		final int size = screenWidth / 3;
		((GridView) findViewById(R.id.gv_photos)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mFolder.fileContent.size();
			}

			@Override
			public Object getItem(int position) {
				return mFolder.fileContent.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells keep their size and scale type, so only the image is set again.
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(AlbumPhotosActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// The stored paths are absolute, so each one is loaded as a file URI through the
				// shared image loader.
				ImageLoader.getInstance().displayImage("file://" + mFolder.fileContent.get(position), iv);
				return iv;
			}
		});
	}
}
