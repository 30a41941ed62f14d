/*
 * Shows circle topics with their name, their content and a line of likers, and applies
 * server-confirmed changes to the list it was given. Topics are found by the pair cid and mid.
 * Deleting removes the first match and, through SnsMsgListManager, its stored messages. Liking
 * marks the match and appends the liker's name, or the phone when the name is empty. Both refresh
 * the view only when a match is found.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicEntity;
import com.evdazo.f3.android.module.snsc.listener.SnscStickListener;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec690552.android.R;

import java.util.List;

/** 圈子话题列表；置顶话题带置顶图标 */
public class SnsTopicAdapter extends BaseAdapter {

	protected Context mContext;
	/**
	 * Held by reference and shared with the subclass, so removals here also change the caller's
	 * list.
	 */
	protected List<SnsTopicEntity> mList;

	public SnsTopicAdapter(Context context, List<SnsTopicEntity> list) {
		mContext = context;
		mList = list;
	}

	/** 服务器删除后，去掉该话题及其已存消息 */
	public void deleteCurTopic(int moduleType, String uid, int cid, int mid) {
		SnsTopicEntity t = find(cid, mid);
		if (t != null) {
			mList.remove(t);
			// The local message rows are removed in the same call, so a deleted topic leaves none
			// behind under this moduleType and uid.
			SnsMsgListManager.deleteTopicMsgs(mContext, moduleType, uid, cid, mid);
			notifyDataSetChanged();
		}
	}

	/** 服务器确认后，记下该用户已赞 */
	public void setIsLike(int mid, String phone, String name, int uid, int moduleType, int cid) {
		SnsTopicEntity t = find(cid, mid);
		// An already-liked topic is left alone, so a repeated confirmation adds no duplicate name.
		if (t != null && !t.islike) {
			t.islike = true;
			t.likes.add(StringUtil.isNullOrEmpty(name) ? phone : name);
			notifyDataSetChanged();
		}
	}

	/**
	 * Linear search that returns the first topic whose cid and mid both match, or null.
	 */
	private SnsTopicEntity find(int cid, int mid) {
		for (SnsTopicEntity t : mList) {
			if (t.cid == cid && t.mid == mid) return t;
		}
		return null;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsc_topic_item, parent, false);
		}
		SnsTopicEntity t = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_name)).setText(t.name);
		FaceTextView tvContent = (FaceTextView) convertView.findViewById(R.id.tv_topic_content);
		// A new stick listener is set on each bind, and setStickText gets true only when istop is
		// exactly 1.
		tvContent.setStickListener(new SnscStickListener(mContext));
		tvContent.setStickText(t.content, t.istop == 1);
		((TextView) convertView.findViewById(R.id.tv_topic_like)).setText(
				t.likes.isEmpty() ? "" : "赞 " + TextUtils.join("、", t.likes));
		return convertView;
	}
}
