/*
 * Reuses SnsTopicAdapter unchanged for the personal centre topic list; rows, lookup and updates
 * all come from the parent.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;

import com.evdazo.f3.android.module.snsc.entity.SnsTopicEntity;

import java.util.List;

/** 个人中心的话题列表，行与圈子话题相同 */
public class SnsCenterTopicAdapter extends SnsTopicAdapter {

	public SnsCenterTopicAdapter(Context context, List<SnsTopicEntity> list) {
		super(context, list);
	}
}
