/*
 * Lists circle members from a LinkedList of YYUser, showing the display name and msisdn. The row
 * and its follow button are wired to one shared click listener. Both views carry the row position
 * as their tag, so the listener tells rows apart by tag and the two views apart by id. searchUser
 * filters the current list without changing it, and its result can be shown through setItemList.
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

import java.util.LinkedList;

/** 圈子成员列表 */
public class SNS_UserListAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<YYUser> mList;
	private View.OnClickListener mOnClick;

	public SNS_UserListAdapter(Context context, LinkedList<YYUser> list) {
		mContext = context;
		mList = list;
	}

	public void setOnClick(View.OnClickListener onClick) {
		mOnClick = onClick;
	}

	/**
	 * Replaces only the list reference; notifyDataSetChanged is not called here.
	 */
	public void setItemList(LinkedList<YYUser> list) {
		mList = list;
	}

	public LinkedList<YYUser> getItemList() {
		return mList;
	}

	/** 当前列表中名字或号码含有 text 的成员 */
	public LinkedList<YYUser> searchUser(String text) {
		LinkedList<YYUser> result = new LinkedList<YYUser>();
		for (YYUser u : mList) {
			// This is a case-sensitive substring match, so an empty text matches every user, and a
			// null msisdn is searched as the text null.
			if (name(u).contains(text) || String.valueOf(u.getMsisdn()).contains(text)) {
				result.add(u);
			}
		}
		return result;
	}

	private static String name(YYUser u) {
		// A null or empty new name falls back to userName, which String.valueOf turns into the
		// text null when it is null.
		return TextUtils.isEmpty(u.getNew_UserName()) ? String.valueOf(u.getUserName()) : u.getNew_UserName();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsb_contact_item, parent, false);
		}
		YYUser user = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name(user));
		((TextView) convertView.findViewById(R.id.tv_msisdn)).setText(user.getMsisdn());
		View root = convertView.findViewById(R.id.ll_contact_root);
		View follow = convertView.findViewById(R.id.btn_follow);
		// Tags are reset on every bind because recycled views keep the tags from their previous
		// position.
		root.setTag(position);
		follow.setTag(position);
		// The listener is reapplied on every bind so that one set later through setOnClick reaches
		// recycled rows too.
		root.setOnClickListener(mOnClick);
		follow.setOnClickListener(mOnClick);
		return convertView;
	}
}
