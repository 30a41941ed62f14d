/*
 * Shows the "about me" message list for one circle and user, loading it from the server once the
 * screen's resources are set up. initUIResource reads the launch intent first because getCid and
 * getUid depend on mIntent and on a push payload that may have been parsed from it, and the
 * adapter and every request then use those two values. A successful load asks the server to mark
 * the messages read, stamps each entry with the circle id, adds the entries to the adapter and
 * saves them locally. Tapping a row or a topic opens the topic detail screen with the same ids,
 * and leaving a screen opened from a push goes to the app home.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.adapter.SnsNewMsgAdapter;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.NetUtils;
import com.evdazo.f3.android.util.SNSPreferencesManager;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec690552.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnsNewMsgActivity extends UI implements
		SnsNewMsgAdapter.OnItemClickListener {

	/**
	 * Tag shared by the list request and the cancelTag call in onDestroy, so a pending load is
	 * dropped when the screen is destroyed.
	 */
	private static final String HTTP_TAG_NEW_MSG_ABOUT = "aboutMsg";

	private ListView lv_List;
	private TextView tv_null;
	private LoadingDialog mLoadingDialog;
	private SnsNewMsgAdapter mAdapter;
	private SNSPreferencesManager snsManager;

	/** 模块类型 **/
	private int moduleType;
	/** 是否从推送消息跳转过来的 **/
	private boolean mIsFromPushMessage;

	private Intent mIntent;
	private SnsPushMessage mPushMessage;

	@Override
	public void setTopBarAndAction() {
		setContentView(R.layout.module_snsc_about_me_new_msg);
		tbSetBarTitleText(getResources().getString(R.string.sns_title_message));
		initDeleteBtn();
	}

	@Override
	public void initUIResource() {
		super.initUIResource();
		mLoadingDialog = new LoadingDialog();
		snsManager = new SNSPreferencesManager(this);

		// Must run before initAdapter and getData, because getCid and getUid read mIntent and
		// mPushMessage, which are set here.
		initIntent();

		initViews();
		initAdapter();

		getData();
	}

	private void initIntent() {
		mIntent = getIntent();
		mIsFromPushMessage = mIntent.getBooleanExtra(
				"is_from_push_message", false);
		moduleType = mIntent
				.getIntExtra("module_type", 0);

		if (mIsFromPushMessage) {
			// A payload that fails to parse only prints the trace and leaves mPushMessage null, so
			// getCid and getUid fall back to the plain intent extras.
			try {
				String data = getIntent().getStringExtra("push_data");
				mPushMessage = new Gson().fromJson(data, SnsPushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the cid from the push payload when one was parsed, and otherwise the "cid" int extra,
	 * which is -1 when absent.
	 */
	private int getCid() {
		return mIsFromPushMessage && mPushMessage != null ? Integer
				.valueOf(mPushMessage.cid) : mIntent.getIntExtra("cid", -1);
	}

	/**
	 * For a push launch the stored user id wins, and only a stored value of 0 or below falls back
	 * to the payload's uid. For example, a stored 0 with payload uid "57" gives 57. Without a
	 * parsed push, the "uid" extra is used, which is -1 when missing.
	 */
	private int getUid() {
		int uid = 0;
		if (mIsFromPushMessage && mPushMessage != null) {
			uid = snsManager.getUID();
			if (uid == 0 || uid < 0) {
				uid = Integer.valueOf(mPushMessage.uid);
			}
		} else {
			uid = mIntent.getIntExtra("uid", -1);
		}
		return uid;
	}

	private void initViews() {
		lv_List = (ListView) findViewById(R.id.lv_sns_new_msg);
		lv_List.setOnItemClickListener(mOnItemClickListener);
		tv_null = (TextView) findViewById(R.id.tv_null);
	}

	private void initAdapter() {
		// The adapter receives the uid once, as text, when it is created.
		mAdapter = new SnsNewMsgAdapter(this, moduleType,
				String.valueOf(getUid()));
		mAdapter.setOnItemClickListener(this);
		lv_List.setAdapter(mAdapter);
	}

	/**
	 * Row taps and onTopicClick build the same detail intent: view_type 1, the entity's mid, the
	 * current cid and uid as strings, and the isFromSnsNewMegActivity flag.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SnsNewMsgEntity curEntity = mAdapter.getCurItem(position);
			if (curEntity != null) {
				Intent intent = new Intent(SnsNewMsgActivity.this,
						SnsTopicDetailsActivityNew_New.class);
				intent.putExtra("view_type", 1);
				intent.putExtra("mid",
						curEntity.getMid() + "");
				intent.putExtra("cid",
						getCid() + "");
				intent.putExtra("uid",
						String.valueOf(getUid()));
				intent.putExtra(
						"isFromSnsNewMegActivity", true);
				startActivity(intent);
			}
		}
	};

	/**
	 * Reply clicks are received from the adapter but trigger nothing on this screen.
	 */
	@Override
	public void onReplyClick(SnsNewMsgEntity entity) {
	}

	@Override
	public void onTopicClick(SnsNewMsgEntity entity) {
		if (entity != null) {
			Intent intent = new Intent(SnsNewMsgActivity.this,
					SnsTopicDetailsActivityNew_New.class);
			intent.putExtra("view_type", 1);
			intent.putExtra("mid", entity
					.getMid() + "");
			intent.putExtra("cid", getCid() + "");
			intent.putExtra("uid",
					String.valueOf(getUid()));
			intent.putExtra(
					"isFromSnsNewMegActivity",
					true);
			startActivity(intent);
		}
	}

	private void initDeleteBtn() {
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_bar_right);
		// INVISIBLE hides the title bar's right-hand icon but keeps its space in the layout.
		ivRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Posts cid, uid and ecid as one JSON object, and the reply is parsed into a Response wrapping
	 * a list of message entities.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", String.valueOf(getCid()));
		params.put("uid", String.valueOf(getUid()));
		params.put("ecid", "YOUR_ECID");
		String jsonStr = new Gson().toJson(params);

		HttpManager
				.postAsync(
						"http://api.example/SNSC/api/MessageAboutMe",
						jsonStr,
						new HttpManager.ResultCallback<Response<List<SnsNewMsgEntity>>>() {
							@Override
							public void onBefore(Request request) {
								mLoadingDialog.show(SnsNewMsgActivity.this);
							}

							@Override
							public void onError(Request request, Exception e) {
								// A failure shows a toast only when the device reports no network,
								// and other errors show nothing.
								if (!NetUtils
										.isNetworkAvailable(SnsNewMsgActivity.this)) {
									EasyToast
											.showShort(R.string.loading_server_failure);
								}
							}

							@Override
							public void onResponse(
									Response<List<SnsNewMsgEntity>> response) {
								if (response != null) {
									if (response.isSuccess()) {

										// Runs on any successful response before the list is
										// checked, so the read mark is sent even when the list is
										// empty.
										markMessageIsRead();

										List<SnsNewMsgEntity> list = response
												.getData();
										if (list != null && list.size() > 0) {
											// Each entity's cid is overwritten with the current
											// cid as text before it is shown and stored.
											for (int i = 0; i < list.size(); i++) {
												list.get(i)
														.setCid(String
																.valueOf(getCid()));
											}
											mAdapter.addList(list);

											SnsMsgListManager.saveMsgListToDB(
													SnsNewMsgActivity.this, list,
													moduleType, getUid());
										} else {
											// A null or empty list shows the empty-state text, and
											// the adapter keeps whatever it already holds.
											tv_null.setVisibility(View.VISIBLE);
										}
									} else {
										tv_null.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void onAfter() {
								mLoadingDialog.close();
							}
						}, HTTP_TAG_NEW_MSG_ABOUT);
	}

	private void markMessageIsRead() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", String.valueOf(getCid()));
		map.put("uid", String.valueOf(getUid()));
		map.put("ecid", "YOUR_ECID");
		String json = new Gson().toJson(map);
		// The reply body is ignored and errors are only printed. The request is posted without the
		// tag that onDestroy cancels.
		HttpManager.postAsync(
				3000L,
				"http://api.example/SNSC/api/MessageCommentsIsRead",
				json,
				new HttpManager.ResultCallback<Response<Map<String, String>>>() {

					@Override
					public void onBefore(Request request) {
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(Response<Map<String, String>> response) {
					}

					@Override
					public void onAfter() {
						mLoadingDialog.close();
					}

				});
	}

	@Override
	public void finish() {

		// Reads the flag from the intent again instead of using mIsFromPushMessage, so the result
		// does not depend on initIntent having run.
		boolean isFromPushMessage = getIntent().getBooleanExtra("is_from_push_message",
				false);

		if (isFromPushMessage) {
			Engine.showAppHome(this);
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog and cancels the tagged list request before the activity is torn down.
		mLoadingDialog.close();
		HttpManager.cancelTag(HTTP_TAG_NEW_MSG_ABOUT);
		super.onDestroy();
	}

	/** 推送模型实体 **/
	private static class SnsPushMessage {
		/**
		 * Gson fills these fields by name from the push_data JSON. Only cid and uid are read here,
		 * as strings converted with Integer.valueOf.
		 */
		String cid;
		String mid;
		String mcid;
		String uid;
	}
}
