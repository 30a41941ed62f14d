/*
 * Groups the videob module's two endpoint URLs as interface constants built from values in
 * Constants.
 */
package com.evdazo.f3.android.module.videob.constant;

import com.evdazo.f3.android.corea.manager.Constants;

public class VideobConstant {
	public interface VideobConstantUrl {
		// 广告
		String ADVERT_URL = Constants.VIDEOB_FIRST_PATH + "GetAdvert";
		// 播放/收藏动作
		String VIDEO_ACTION_URL = Constants.INTERFACE_VIDEOB_ADD_PLAYNUM;
	}
}
