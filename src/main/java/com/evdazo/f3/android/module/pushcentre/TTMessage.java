/*
 * Serializable holder of a message id and sender, so it can travel as an Intent extra.
 */
package com.evdazo.f3.android.module.pushcentre;

import java.io.Serializable;

/** 一条推送消息 (t_msg 的一行) */
public class TTMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String msgId;
	public String fromUser;
}
