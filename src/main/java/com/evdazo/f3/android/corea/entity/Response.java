/*
 * Plain Gson model of a reply with code, notice and data; isSuccess is true only when code is
 * exactly 1, so 0 or any other value counts as failure.
 */
package com.evdazo.f3.android.corea.entity;

/** 接口回复（Gson）：{"code":1,"notice":"...","data":...}，code为1表示成功 */
public class Response<T> {
	private int code;
	private String notice;
	private T data;

	public int getCode() {
		return code;
	}

	public String getNotice() {
		return notice;
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return code == 1;
	}
}
