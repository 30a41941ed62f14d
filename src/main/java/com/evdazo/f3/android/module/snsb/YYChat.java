/*
 * Serializable model of one circle post or comment. It holds ids for the item, its cID, its parent
 * and its owner; the owner name and avatar plus a newer name and avatar; the text; the post time
 * in milliseconds; a comment count; and the nested comments. The comment list starts empty rather
 * than null.
 */
package com.evdazo.f3.android.module.snsb;

import java.io.Serializable;
import java.util.LinkedList;

/** 圈子里的一条帖子或评论 */
public class YYChat implements Serializable {
	private int id;
	private int cID;
	private int parentId;
	private int ownerId;
	private String ownerName;
	private String ownerAvatar;
	private String new_UName;
	private String new_UAvatar;
	private String content;
	private long postTime;
	private int cmtCount;
	/**
	 * Returned by reference from getCommentList, so adding through the getter changes this object.
	 */
	private LinkedList<YYChat> commentList = new LinkedList<YYChat>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCID() {
		return cID;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerAvatar(String ownerAvatar) {
		this.ownerAvatar = ownerAvatar;
	}

	public String getNew_UName() {
		return new_UName;
	}

	public void setNew_UName(String new_UName) {
		this.new_UName = new_UName;
	}

	public void setNew_UAvatar(String new_UAvatar) {
		this.new_UAvatar = new_UAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public int getCmtCount() {
		return cmtCount;
	}

	public LinkedList<YYChat> getCommentList() {
		return commentList;
	}
}
