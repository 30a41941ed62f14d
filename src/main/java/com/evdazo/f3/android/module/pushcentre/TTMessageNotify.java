/*
 * Holds the sender and the message identifier of one notification, with the identifier kept in
 * msgContent. toString joins the two with a colon; sender u1 and id 7 give u1:7.
 */
package com.evdazo.f3.android.module.pushcentre;

/** 百度Push透传来的消息通知: 发送者与消息标识 */
public class TTMessageNotify {
	private String fromUserId;
	private String msgContent;

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		return fromUserId + ":" + msgContent;
	}
}
