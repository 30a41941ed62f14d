/*
 * Feeds a ListView from a shared LinkedList of YYChat items. It inflates the comment item layout
 * and fills in the name, the content and the formatted post time. The list is held by reference,
 * so callers that change it through getItemList must call notifyDataSetChanged themselves. The
 * adapter also owns a list of CustomView and an AmrPlayer, which callers reach through the
 * getters.
 */
package com.evdazo.f3.android.module.snsb;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.ec690552.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** 帖子 (第一行) 和它的评论 */
public class SNS_CommentListAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<YYChat> mList;
	private List<CustomView> mCustomViews = new ArrayList<CustomView>();
	private AmrPlayer mAmrPlayer = new AmrPlayer();
	/**
	 * The pattern gives year-month-day, then hour:minute in 24-hour time; post times are treated
	 * as milliseconds.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** 唯一的调用方传 false; 这里的行不看它 */
	public SNS_CommentListAdapter(Context context, LinkedList<YYChat> list, boolean flag) {
		mContext = context;
		mList = list;
	}

	public LinkedList<YYChat> getItemList() {
		return mList;
	}

	public List<CustomView> getCustomViews() {
		return mCustomViews;
	}

	public AmrPlayer getAmrPlayer() {
		return mAmrPlayer;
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
		// Rows are recycled, and every text is set on each call, so a reused view never keeps
		// stale text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsb_comment_item, parent, false);
		}
		YYChat chat = mList.get(position);
		// The newer name wins when it is set; a null or empty value falls back to the owner name.
		String name = TextUtils.isEmpty(chat.getNew_UName()) ? chat.getOwnerName() : chat.getNew_UName();
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(chat.getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(mFormat.format(new Date(chat.getPostTime())));
		return convertView;
	}
}
