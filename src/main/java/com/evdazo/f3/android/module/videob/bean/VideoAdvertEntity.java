/*
 * Advert reply. Gson fills Title from the JSON key of the same name.
 */
package com.evdazo.f3.android.module.videob.bean;

// 广告接口的返回（Gson）
public class VideoAdvertEntity {
	public String Title;
}
