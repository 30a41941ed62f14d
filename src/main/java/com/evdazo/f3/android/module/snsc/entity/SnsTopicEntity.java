/*
 * Mutable topic with public fields, which the adapters read and change directly; likes starts
 * empty.
 */
package com.evdazo.f3.android.module.snsc.entity;

import java.util.ArrayList;
import java.util.List;

/** 圈子话题 */
public class SnsTopicEntity {

	public int mid;
	public int cid;
	public String name;
	public String content;
	/** 1 置顶 */
	public int istop;
	public boolean islike;
	/** 赞过的人 */
	public List<String> likes = new ArrayList<String>();
}
