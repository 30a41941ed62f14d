/*
 * Body of the video action post, serialized by Gson, so the field names become the JSON keys.
 */
package com.evdazo.f3.android.module.videob.bean.jsonentity;

public class VideoActionRequestEntity {
	public String ecid = "690552";
	public String msisdn;
	public int videoid;
	public int optype;
	public VideoActionRequestEntity(String msisdn, int videoid, int optype) {
		super();
		this.msisdn = msisdn;
		this.videoid = videoid;
		this.optype = optype;
	}
}
