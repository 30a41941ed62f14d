/*
 * Plain bean for one @-list entry; fastjson fills it through the setters, and SnscAtListManger
 * reads both getters when saving rows.
 */
package com.evdazo.f3.android.corea.entity.snsc;

/** @我 列表的一项（fastjson）：{"userId","userName"} */
public class SnscAtListBean {
	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
