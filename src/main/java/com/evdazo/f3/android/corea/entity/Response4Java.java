/*
 * Same shape as Response but the text field is message; success() is true only when code equals 1.
 */
package com.evdazo.f3.android.corea.entity;

/** Java接口的回复（Gson）：{"code":1,"message":"...","data":...}，code为1表示成功 */
public class Response4Java<T> {
	private int code;
	private String message;
	private T data;

	public boolean success() {
		return code == 1;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
