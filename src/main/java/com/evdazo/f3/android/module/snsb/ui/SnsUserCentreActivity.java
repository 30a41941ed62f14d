/*
 * Shows a user profile screen whose source depends on the view_type intent extra. Type 2 shows the
 * current user from preference values and a cached profile JSON, and fetches from the network only
 * when no cached profile can be read. Type 3 always fetches another user by the msisdn extra.
 * onCreate sizes the header, reads the stored user id and phone, then initViews adjusts row
 * visibility, wires the call, SMS and save-contact buttons, and fills the data. A fetch sets
 * mCurUserName and mCurMobileNum, which the click listener then uses to dial, message or save a
 * contact.
 */
package com.evdazo.f3.android.module.snsb.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.OutGetUserInfo;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.IntentUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.android.util.udview.CircleImageView;
import com.evdazo.f3.android.util.udview.textwidget.DrawableCenterTextView;
import com.evdazo.f3.ec690552.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心页面
 * 
 * @ClassName: SnsUserCentreActivity
 * 
 */

public class SnsUserCentreActivity extends UI {
	private PreferencesManager mPreferenceManager;
	/**
	 * Key for every per-user preference lookup; it is set in onCreate before any view is filled.
	 */
	private String userNewIdStr;
	private String mCurUserName;
	/**
	 * Starts as the stored phone of the current user and is replaced after a successful fetch.
	 */
	private String mCurMobileNum;

	/**
	 * Used only for loading the avatar, not the header background.
	 */
	private DisplayImageOptions headerOptions = ImageLoaderOptions
			.headerImageOptions();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_snsb_user_centre);
		findViewById(R.id.centre_btn_exit).setOnClickListener(mOnClickListener);
		initLayoutSize();
		// Must run before userNewIdStr is read, because this is where mPreferenceManager is
		// created.
		initPreferenceManager();

		// 获取用户唯一标识id
		userNewIdStr = mPreferenceManager.getUserNewId();
		// Runs after userNewIdStr is set, because setData reads per-user values with it.
		initViews();

	}

	private int getType() {

		// Returns -1 when the extra is absent, which sends setData to its failure-toast branch.
		return getIntent().getIntExtra("view_type", -1);
	}

	private String getMsisdnId() {

		return getIntent().getStringExtra("msisdn");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.centre_btn_exit:
				finish();
				break;
			case R.id.tv_make_phone_call:
				// Uses whatever number is current: the stored phone unless a fetch has replaced
				// it.
				startActivity(IntentUtils.startDial(mCurMobileNum));
				break;
			case R.id.tv_send_msg:
				startActivity(IntentUtils.getSMS(mCurMobileNum, ""));
				break;
			case R.id.tv_save_to_contact:
				startActivity(IntentUtils
						.getSaveContactIntent(mCurUserName, mCurMobileNum));
				break;
			}
		}
	};

	private void initPreferenceManager() {
		mPreferenceManager = new PreferencesManager(this);
		// Default number for the bottom-bar actions when the own profile is filled from local data
		// only.
		mCurMobileNum = mPreferenceManager.getUserNewPhone();
	}

	private void initViews() {
		inVisibility();
		initBottomBar();
		setData();
	}

	private void setData() {
		switch (getType()) {
		// The header is filled at once from preferences; the network is used only when
		// getLocalData returns null.
		case 2://自己
			setHeaderData(
					mPreferenceManager.getUserCentreName(userNewIdStr),
					mPreferenceManager.getUserSignature(userNewIdStr),
					mPreferenceManager.getUserCentreSex(userNewIdStr),
					mPreferenceManager.getUserHeadPhotourl(userNewIdStr));
			OutGetUserInfo.OutGetUserInfoBean localData = getLocalData();
			if (localData != null) {
				setContentData(localData);
			}else{
				getUserInfo();
			}
			break;
		// Another user's profile never uses local data; header and content both come from
		// getUserInfo.
		case 3://他人

			getUserInfo();
			break;

		default:
			EasyToast.showShort(getString(R.string.sns_obtain_userinfo_failure));
			break;
		}
	}

	private OutGetUserInfo.OutGetUserInfoBean getLocalData() {
		OutGetUserInfo.OutGetUserInfoBean localEntity = null;
		try {
			String userInfo = mPreferenceManager
					.getPersonalInfo(userNewIdStr);
			// A null string would throw here. The catch below then shows the toast and null is
			// returned, so setData falls back to the network.
			if (!userInfo.isEmpty()) {
				localEntity = new Gson().fromJson(userInfo,
						OutGetUserInfo.OutGetUserInfoBean.class);
			}
		} catch (Exception e) {
			// A parse failure also returns null, so the caller requests the profile from the
			// server.
			EasyToast.showShort(getString(R.string.sns_obtain_userinfo_failure));
		}
		return localEntity;
	}

	private void setHeaderData(String userName, String signature, int sex,
			String url) {
		// 头部
		ImageView imagev = (ImageView) findViewById(R.id.login_iv);
		// The header image is always the bundled drawable; the url argument goes only to the
		// avatar.
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.sns_user_centre_header,
				imagev);
		imagev.setOnClickListener(this);
		TextView signatureTv = (TextView) findViewById(R.id.tv_signature);
		signatureTv.setText(signature);
		// 头像
		setUserLogoSize(url);
		ImageView genderIv = (ImageView) findViewById(R.id.iv_gender);
		// Only sex 1 shows the male icon; any other value, including 0, shows the female icon.
		genderIv.setImageResource(sex == 1 ? R.drawable.sign_name_male
				: R.drawable.sign_name_female);
		TextView userNameTv = (TextView) findViewById(R.id.userName);
		userNameTv.setText(userName);

	}

	private void setUserLogoSize(String url) {
		CircleImageView imageView = (CircleImageView) findViewById(R.id.headPhoto);
		// The avatar is a square 30% of the screen width; for example, 1080 px gives 324 px.
		int imageWidth = (int) (screenWidth * 0.3);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				imageWidth, imageWidth);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView.setLayoutParams(imageLayoutParams);
		ImageLoader.getInstance().displayImage(url, imageView, headerOptions);
	}

	private void initLayoutSize() {
		RelativeLayout userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
		// The header height is 56% of the screen width; for example, 1080 px gives (int) 604.8,
		// which is 604 px.
		int height = (int) (screenWidth * 0.56);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		userInfoLayout.setLayoutParams(layoutParams);
	}

	/** 隐藏掉用户中心不需要显示的item **/
	private void inVisibility() {
		// The phone row stays visible, while the edit affordances (arrow and logo edit) are
		// hidden.
		findViewById(R.id.rl_phone).setVisibility(View.VISIBLE);
		findViewById(R.id.line).setVisibility(View.VISIBLE);
		findViewById(R.id.phone_arrow_iv).setVisibility(View.GONE);
		findViewById(R.id.iv_logo_edit).setVisibility(View.GONE);

	}

	private void setContentData(OutGetUserInfo.OutGetUserInfoBean entity) {
		if (entity != null) {
			TextView careerTv = (TextView) findViewById(R.id.careerTv);
			careerTv.setText(entity.getOccupation());
			TextView companyTv = (TextView) findViewById(R.id.companyTv);
			companyTv.setText(entity.getCompany());

			TextView schoolTv = (TextView) findViewById(R.id.schoolTv);
			schoolTv.setText(entity.getSchool());

			TextView addressTv = (TextView) findViewById(R.id.addressTv);
			addressTv.setText(entity.getAddress());

			TextView hometownTv = (TextView) findViewById(R.id.hometownTv);
			hometownTv.setText(entity.getHometown());

			TextView phone_tv = (TextView) findViewById(R.id.tv_phone);
			// The own profile shows the stored full phone. For others, a nonzero phonePublic
			// passes true to getSecurityMobileNum.
			phone_tv.setText(getType() == 2 ? mPreferenceManager.getUserNewPhone()
					: entity.getSecurityMobileNum((entity.getPhonePublic()) != 0));
		}
	}

	private LinearLayout ll_bottomBar;

	private void initBottomBar() {
		// Kept as a field because onResponse toggles its visibility later; on the own-profile path
		// it keeps its layout default.
		ll_bottomBar = (LinearLayout) findViewById(R.id.ll_call_bottom_bar);
		DrawableCenterTextView call = (DrawableCenterTextView) findViewById(R.id.tv_make_phone_call);
		DrawableCenterTextView send_msg = (DrawableCenterTextView) findViewById(R.id.tv_send_msg);
		DrawableCenterTextView save_to_contact = (DrawableCenterTextView) findViewById(R.id.tv_save_to_contact);
		call.setOnClickListener(mOnClickListener);
		send_msg.setOnClickListener(mOnClickListener);
		save_to_contact.setOnClickListener(mOnClickListener);
	}

	private void getUserInfo() {
		Log.d("mOnClickListener", "fuckgetOriginalMsisdn==>" + getMsisdnId());
		Map<String, String> params = new HashMap<String, String>();
		params.put("ECID", "690552");
		// The target user is identified only by the msisdn extra, and UserId is sent empty.
		params.put("Msisdn", getMsisdnId());
		params.put("Platform", "5");
		params.put("UserId", "");
		String jsonStr = new Gson().toJson(params);
		HttpManager
				.postAsync(
						"http://server.example/app/app_terminal_user!getUserInfo.action", jsonStr,
						new HttpManager.ResultCallback<Response4Java<OutGetUserInfo.OutGetUserInfoBean>>() {

							@Override
							public void onBefore(Request request) {
								// The loading dialog opened here is closed in onAfter, and again
								// in onDestroy.
								mLoadingDialog.show(SnsUserCentreActivity.this);
							}

							@Override
							public void onError(Request request, Exception e) {
								EasyToast
										.showShort(getString(R.string.sns_obtain_userinfo_failure));
							}

							@Override
							public void onResponse(
									Response4Java<OutGetUserInfo.OutGetUserInfoBean> response) {
								if (response.success()
										&& response.getData() != null) {
									OutGetUserInfo.OutGetUserInfoBean entity = response
											.getData();
									// Call, SMS and save-contact are offered only when phonePublic
									// is nonzero.
									ll_bottomBar
											.setVisibility((entity
													.getPhonePublic()) != 0 ? View.VISIBLE
													: View.GONE);
									String name = entity.getName();
									// No name, or a name equal to the raw or masked phone number,
									// is treated as anonymous, so a number is never shown as a name.
									if (name == null || name.isEmpty()) {
										mCurUserName = "佚名";
									} else if (name.equals(entity.getMsisdn())
											|| name.equals(entity
													.getSecurityMobileNum(false))) {
										mCurUserName = "佚名";
									} else {
										mCurUserName = entity.getName();
									}
									// The same phonePublic flag chooses which form of the number
									// is dialed, messaged and saved.
									mCurMobileNum = entity.getSecurityMobileNum((entity.getPhonePublic()) != 0);
									Log.d("getPhonuPUblic",
											"==>" + entity.getPhonePublic());
									Log.d("getPhonuPUblic",
											"isPublic==>"
													+ ((entity.getPhonePublic()) != 0));
									// The header is redrawn with the checked name, replacing
									// anything set earlier.
									setHeaderData(mCurUserName,
											entity.getSignature(),
											entity.getSex(), entity.getIcon());
									setContentData(entity);
								} else {
									EasyToast
											.showShort(getString(R.string.sns_obtain_userinfo_failure));
									// An unsuccessful response or one without data closes the
									// screen, whereas onError only shows the toast and stays.
									finish();
								}
							}

							@Override
							public void onAfter() {
								mLoadingDialog.close();
							}
						});
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog in case a request is still running when the activity is destroyed.
		mLoadingDialog.close();
		super.onDestroy();
	}

}
