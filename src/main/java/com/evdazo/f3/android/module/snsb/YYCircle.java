/*
 * Serializable circle record that exposes only its id and cname and has no setters.
 */
package com.evdazo.f3.android.module.snsb;

import java.io.Serializable;

/** 圈子 */
public class YYCircle implements Serializable {
	private int id;
	private String cname;

	public int getId() {
		return id;
	}

	public String getCname() {
		return cname;
	}
}
