/*
 * Backs the list of messages that concern the user with an internal list that grows only through
 * addList, which appends and then refreshes. Each row shows the sender, content, time and topic
 * text. Taps on the topic or on the reply view go to one OnItemClickListener, which receives that
 * row's entity.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.ec690552.android.R;

import java.util.ArrayList;
import java.util.List;

/** 与我相关的消息列表 */
public class SnsNewMsgAdapter extends BaseAdapter {

	/**
	 * Callbacks receive the entity bound when the row was last filled, which is the item currently
	 * shown.
	 */
	public interface OnItemClickListener {
		void onReplyClick(SnsNewMsgEntity entity);

		void onTopicClick(SnsNewMsgEntity entity);
	}

	private Context mContext;
	/**
	 * Starts empty and belongs to the adapter. addList copies the elements in, so later changes to
	 * the caller's list do not show up here.
	 */
	private List<SnsNewMsgEntity> mList = new ArrayList<SnsNewMsgEntity>();
	private OnItemClickListener mListener;

	public SnsNewMsgAdapter(Context context, int moduleType, String uid) {
		mContext = context;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mListener = l;
	}

	public void addList(List<SnsNewMsgEntity> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Unlike getItem, an out-of-range position such as -1 or the list size returns null instead of
	 * throwing.
	 */
	public SnsNewMsgEntity getCurItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsc_new_msg_item, parent, false);
		}
		final SnsNewMsgEntity e = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_msg_name)).setText(e.getUserName());
		((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(e.getContent());
		((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(e.getTime());
		TextView tvTopic = (TextView) convertView.findViewById(R.id.tv_msg_topic);
		tvTopic.setText(e.getTopicContent());
		// Listeners are set anew on every bind so that a recycled row reports its current entity,
		// not the one it showed before.
		tvTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes the tap do nothing. The field is read at click time, so a
				// listener set later still applies.
				if (mListener != null) mListener.onTopicClick(e);
			}
		});
		convertView.findViewById(R.id.tv_msg_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) mListener.onReplyClick(e);
			}
		});
		return convertView;
	}
}
