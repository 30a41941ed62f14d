/*
 * Read-only record apart from cid. Getters expose the id, the topic mid, cid, user name, content,
 * topic content and time, and only cid has a setter.
 */
package com.evdazo.f3.android.module.snsc.entity;

/** 与我相关的消息：某人对话题 mid 的评论 */
public class SnsNewMsgEntity {

	private int id;
	private int mid;
	private String cid;
	private String userName;
	private String content;
	private String topicContent;
	private String time;

	public int getId() {
		return id;
	}

	public int getMid() {
		return mid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public String getTime() {
		return time;
	}
}
