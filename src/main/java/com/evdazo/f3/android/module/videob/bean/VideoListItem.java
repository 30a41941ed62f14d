/*
 * Serializable so it can be passed as an Intent extra, as VideoDetailsActivity reads it.
 */
package com.evdazo.f3.android.module.videob.bean;

import java.io.Serializable;

// 收藏/播放记录中的一条视频
public class VideoListItem implements Serializable {
	public int videoid;
	public String name;
}
