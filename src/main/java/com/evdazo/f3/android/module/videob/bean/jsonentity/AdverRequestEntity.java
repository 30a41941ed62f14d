/*
 * Request body for the advert call, serialized by Gson. Each instance reads Constants.userId and
 * the device model when created.
 */
package com.evdazo.f3.android.module.videob.bean.jsonentity;

import android.os.Build;

import com.evdazo.f3.android.corea.manager.Constants;

public class AdverRequestEntity {
	public String ECID = "690552";
	public String Msisdn = Constants.userId;
	public String UA = Build.MODEL;
	public String IMEI ;
	public AdverRequestEntity(String imei) {
		IMEI = imei;
	}
}
