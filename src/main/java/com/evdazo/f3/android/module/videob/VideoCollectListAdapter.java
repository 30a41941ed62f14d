/*
 * Adapts a list of VideoListItem to an adapter view, showing only each item's name in the
 * collect_item row layout. The list object passed to setVideoList is held directly, so the adapter
 * and its caller share it.
 */
package com.evdazo.f3.android.module.videob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.ec690552.android.R;

import java.util.ArrayList;
import java.util.List;

// 收藏/播放记录列表
public class VideoCollectListAdapter extends BaseAdapter {
	private Context context;
	// 空列表时界面不设 adapter，但“清空”仍会取这个列表
	private List<VideoListItem> videoList = new ArrayList<VideoListItem>();

	public VideoCollectListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list object rather than a copy. It must not be null, because getCount
	 * calls size() on it.
	 */
	public void setVideoList(List<VideoListItem> videoList) {
		this.videoList = videoList;
	}

	public List<VideoListItem> getVideoList() {
		return videoList;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when no recycled view is given. Recycled rows just get
		// their name text reset.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.module_videob_collect_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_video_name)).setText(videoList.get(position).name);
		return convertView;
	}
}
