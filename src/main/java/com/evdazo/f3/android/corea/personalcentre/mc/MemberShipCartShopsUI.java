/*
 * Shows how many discount shops a member card has. onCreate reuses the usage-text layout, then
 * asks McNetController.getShops for the first page using the member_id intent extra and the
 * activity as tag. On success the callback writes the total count into the text view. onDestroy
 * cancels the request through the same tag.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.mc.bean.ShopBean;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.NetUtils;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

/**
 * 优惠商圈
 * 
 */
public class MemberShipCartShopsUI extends UI{
	
	private TextView mInfoTv;
	private PreferencesManager mPreferencesManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reuses the usage-text layout, whose info_tv view shows the shop count here.
		setContentView(R.layout.framework_usercentre_membership_manual);
		super.onCreate(savedInstanceState);
		mPreferencesManager = new PreferencesManager(this);
		mInfoTv = (TextView) findViewById(R.id.info_tv);
		getShopsFromServer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		McNetController.destroyAllTask(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private String getMemberId(){
		// Returns null if the extra is absent, and getShops then sends that null as cardSetId.
		return getIntent().getStringExtra("member_id");
	}
	
	private void getShopsFromServer(){
		McNetController.getShops(getMemberId(), mGetShopsCallback, this);
	}
	
	private HttpManager.ResultCallback<Response4Java<ShopBean>> mGetShopsCallback = new HttpManager.ResultCallback<Response4Java<ShopBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			// The error toast appears only when the network is unavailable; other errors pass
			// silently.
			if(!NetUtils.isNetworkAvailable(MemberShipCartShopsUI.this)){
				EasyToast.showShort(R.string.msg_error_server);
			}
		}

		@Override
		public void onResponse(Response4Java<ShopBean> response) {
			// The message toast appears whatever the outcome, before success is checked.
			EasyToast.showShort(MemberShipCartShopsUI.this, response.getMessage());
			if(response.success()){
				// Shows getTotalCount from the returned ShopBean rather than counting the first
				// page of ten, and assumes getData is non-null whenever success is true.
				mInfoTv.setText("店铺数量为:" + response.getData().getTotalCount());
				LogManager.d("UI--->getShopsFromServer success.");
			}else{
				LogManager.d("UI--->getShopsFromServer fail");
			}
			
		}
		
	};
}
