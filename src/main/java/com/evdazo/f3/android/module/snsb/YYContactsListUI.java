/*
 * Lists the members of the circle passed in the "circle" extra and lets the user search, open a
 * member's profile, call a member, or quit the circle. Members first load from the reply cached in
 * preferences under "CIRCLE_JSON" plus the circle id, if one exists, and then from the server's
 * GetUsersByCID. Both paths go through GetContactsTask, which parses the reply into itemList and
 * caches it again. QuitCircleTask posts QuitCircle and closes the screen with RESULT_OK on
 * success. All progress, refresh and error display goes through the single handler, using the
 * codes defined below.
 */
package com.evdazo.f3.android.module.snsb;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsb.ui.SnsUserCentreActivity;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.SNSPreferencesManager;
import com.evdazo.f3.android.util.base.IntentUtils;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec690552.android.R;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYContactsListUI extends UI {

	private SNS_UserListAdapter adapter;

	private LinkedList<YYUser> itemList = new LinkedList<YYUser>();
	private ListView list;
	private View mProgressBar;
	SNSPreferencesManager snsManager;
	private Button headBtn = null;

	private AutoCompleteTextView searchtext;
	private String searchContent;

	private SNSPreferencesManager prefManager;
	private int cId;
	private YYCircle circle;

	/**
	 * Each code is derived from the previous one, giving 3, 4, 5, 6 and 7, so none collides with
	 * the refresh code 1 or the error code -1 handled by the same handler.
	 */
	private static final int GET_CONTACT_START = 3;
	private static final int GET_CONTACT_END = GET_CONTACT_START + 1;
	private static final int QUIT_CIRCLE_START = 5;
	private static final int QUIT_CIRCLE_END = QUIT_CIRCLE_START + 1;
	private static final int QUIT_CIRCLE_FINISH = QUIT_CIRCLE_END + 1;

	/**
	 * Start codes show the shared progress view and end codes hide it; QUIT_CIRCLE_FINISH returns
	 * RESULT_OK with an empty Intent and closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case -1:
				EasyToast.showShort(R.string.global_failed_network);
				break;
			case GET_CONTACT_START:
			case QUIT_CIRCLE_START:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case GET_CONTACT_END:
			case QUIT_CIRCLE_END:
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			case QUIT_CIRCLE_FINISH:
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			}

		}
	};

	@Override
	public void setTopBarAndAction() {
		this.setContentView(R.layout.module_snsb_contact_list);
		prefManager = new SNSPreferencesManager(getApplicationContext());
		tbShowButtonRight(false);
		tbShowButtonLeft(true);
		tbGetButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The top-right button is made visible and relabelled as the quit action, which starts
		// QuitCircleTask with no confirmation step.
		headBtn = (Button) findViewById(R.id.btn_top_right);
		headBtn.setVisibility(View.VISIBLE);
		headBtn.setText(getString(R.string.quit));
		headBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new QuitCircleTask().execute();
			}
		});

		searchtext = (AutoCompleteTextView) findViewById(R.id.searchtext);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Restores the full list on every change, so afterTextChanged always filters from
				// the complete member set rather than from a previous result.
				adapter.setItemList(itemList);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchContent = s.toString();
				// The adapter now shows the search result from searchUser, so row positions in
				// click tags refer to this filtered list.
				adapter.setItemList(adapter.searchUser(searchContent));
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public void initUIResource() {
		super.initUIResource();
		snsManager = new SNSPreferencesManager(getApplicationContext());
		list = (ListView) findViewById(R.id.list);
		mProgressBar = findViewById(R.id.mProgressBar);
	}

	@Override
	public void initUIData() {
		super.initUIData();
		adapter = new SNS_UserListAdapter(this, itemList);
		adapter.setOnClick(mOnClickListener);
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("circle")) {
			circle = (YYCircle) bundle.getSerializable("circle");
			if (circle != null) {
				tbSetBarTitleText(circle.getCname());
				cId = circle.getId();
				// The cache key combines a fixed prefix with the circle id, so each circle keeps
				// its own cached reply.
				String jstr = prefManager.getString("CIRCLE_JSON"
						+ cId);
				if (!TextUtils.isEmpty(jstr)) {
					// Passing the cached string makes GetContactsTask parse it as the reply with
					// no network call, so members show at once before the fresh request below
					// finishes.
					new GetContactsTask().execute(jstr, cId);
				}
				// Runs whether or not a cache existed; with no params it requests GetUsersByCID
				// and its reply replaces the cached rows.
				new GetContactsTask().execute();
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view tag holds the row position, used as an index into the adapter's current,
			// possibly filtered, list.
			Integer position = (Integer) v.getTag();
			YYUser user = adapter.getItemList().get(position);
			switch (v.getId()) {
			case R.id.ll_contact_root:
				int curSelectedUserId = user.getId();
				int curLoginUserId = snsManager.getUID();
				Log.d("mOnClickListener", "getId==>" + curSelectedUserId);
				Log.d("mOnClickListener", "position==>" + position);
				Log.d("mOnClickListener", "getMsisdn==>" + user.getMsisdn());
				Log.d("mOnClickListener",
						"getUserName==>" + user.getUserName());
				Log.d("mOnClickListener",
						"getNew_UserName==>" + user.getNew_UserName());
				Log.d("mOnClickListener",
						"getUID==>" + snsManager.getUID());
				Log.d("mOnClickListener",
						"getOriginalMsisdn==>" + user.getOriginalMsisdn());
				Log.d("mOnClickListener",
						"tostring==>" + user.toString());
				// view_type 2 marks the logged-in user's own profile and 3 anyone else's, chosen
				// by comparing the row's UID with the stored UID.
				int usertype = 3;
				if (curSelectedUserId == curLoginUserId) {
					usertype = 2;
				}
				intent = new Intent(YYContactsListUI.this,
						SnsUserCentreActivity.class);
				intent.putExtra("view_type", usertype);
				intent.putExtra("uid", curSelectedUserId);
				intent.putExtra("msisdn", user.getOriginalMsisdn());
				startActivity(intent);
				break;
			case R.id.btn_follow:
				String msisdn = user.getMsisdn();
				if (user.isIspublic()) {// 公开显示
					if (!StringUtil.isNullOrEmpty(msisdn)) {
						// A call starts only for a public member whose Msisdn is non-empty and has
						// no asterisk; the call itself dials OriginalMsisdn, not the checked
						// Msisdn.
						if (!msisdn.contains("*")) {
							startActivity(IntentUtils.getCall(user
									.getOriginalMsisdn()));
						}
					}
				}
				break;
			}
		}
	};

	class QuitCircleTask extends AsyncTask<Object, Object, Object> {

		JSONObject jsonObject = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			handler.sendEmptyMessage(QUIT_CIRCLE_START);
		}

		@Override
		protected Object doInBackground(Object... params) {
			JSONObject jResult = null;
			Response response = new Response();

			try {
				jsonObject = new JSONObject();
				jsonObject.put("ECID", "690552");
				jsonObject.put("CID", cId);// 圈子的ID
				// The UID is sent as a string, while CID stays numeric.
				jsonObject.put("UID", snsManager.getUID() + "");

				jResult = response.execute(Constants.SNSB_SERVER_DOMAIN + "QuitCircle",
						jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			JSONObject quitResult = (JSONObject) result;
			Message msg = new Message();
			// Result true closes the screen with a success toast; Result false hides progress and
			// shows the server's Notice text; a null reply sets code -1 and hides progress.
			if (quitResult != null) {
				try {
					boolean isQuit = quitResult.getBoolean("Result");
					String notice = quitResult.getString("Notice");
					if (isQuit) {
						handler.sendEmptyMessage(QUIT_CIRCLE_FINISH);
						showToast(R.string.quit_succ);
					} else {
						handler.sendEmptyMessage(QUIT_CIRCLE_END);
						showToast(notice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				msg.what = -1;
				handler.sendEmptyMessage(QUIT_CIRCLE_END);
			}
			// msg keeps code 0 unless the reply was null, and 0 matches no handler case, so this
			// final send only shows the network error toast after a null reply.
			handler.sendMessage(msg);
		}
	}

	class GetContactsTask extends AsyncTask<Object, Object, Object> {
		JSONObject jsonObject = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			handler.sendEmptyMessage(GET_CONTACT_START);
		}

		@Override
		protected Object doInBackground(Object... params) {

			JSONObject jResult = null;
			Response response = new Response();

			try {

				// Any non-null first param is treated as a full cached reply and parsed into
				// jResult; the second param, the circle id, is not read here.
				if (params.length > 0 && params[0] != null) {
					String localJson = (String) params[0];
					jsonObject = new JSONObject(localJson);
					jResult = new JSONObject(localJson);
				} else {
					jsonObject = new JSONObject();
					jsonObject.put("ECID", "690552");
					jsonObject.put("CID", cId);
					jResult = response.execute(
							Constants.SNSB_SERVER_DOMAIN + "GetUsersByCID", jsonObject);
					LogManager.d(YYContactsListUI.class, "url-->" + Constants.SNSB_SERVER_DOMAIN + "GetUsersByCID");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return jResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			JSONObject contactsResult = (JSONObject) result;
			Message msg = new Message();

			if (contactsResult != null) {
				itemList.clear();
				// Code 1 is set once the list is cleared, so the list is redrawn even with no rows.
				msg.what = 1;
				try {
					// Every field except the New_ ones and the public flag is read with get*, so a
					// missing key throws, keeps the rows added so far, and leaves code 1 to redraw
					// them.
					JSONArray jArray = contactsResult.getJSONArray("Info");
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo = (JSONObject) jArray.opt(i);
							YYUser user = new YYUser();
                            user.setNew_Address(jo.getString("New_Address"));
                            user.setNew_AvatarImgUrl(jo.getString("New_AvatarImgUrl"));
                            user.setNew_Gender(jo.getInt("New_Gender"));// 性别-是否公开
                            user.setNew_ispublic(jo.getInt("New_ispublic") == 1);
                            user.setNew_Signature(jo.getString("New_Signature"));
                            user.setNew_UserName(jo.getString("New_UserName"));

                            user.setId(jo.getInt("UID"));
                            user.setuType(jo.getInt("UType"));
                            user.setClient(jo.getBoolean("IsClientUser"));
                            user.setMsisdn(jo.getString("Msisdn"));
                            user.setUserName(jo.getString("UserName"));

                            user.setCity(jo.getString("City"));
                            user.setCompany(jo.getString("Company"));
                            user.setUserAvatar(jo.getString("AvatarImgUrl"));
                            user.setAddress(jo.getString("Address"));
                            user.setPosition(jo.getString("Position"));
                            user.setQq(jo.getString("QQ"));
                            user.setEmail(jo.getString("Email"));
                            user.setOriginalMsisdn(jo.getString("OriginalMsisdn"));

                            // A member is public only when ispublic equals 1, and that decides
                            // whether the call button dials.
                            user.setIspublic(jo.getInt("ispublic") == 1);
                            // Any positive Gender value sets true; zero or negative sets false.
                            int gender = jo.getInt("Gender");
							if (gender > 0) {
								user.setGender(true);
							} else {
								user.setGender(false);
							}
							itemList.add(user);
							// Saved once per row in the loop, always under the same key: the
							// reply, which the next opening of this circle reads back first.
							prefManager.savePreference("CIRCLE_JSON"
									+ cId, contactsResult.toString());
						}
					} else {
						showMsg(getString(R.string.global_request_nodata));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				msg.what = -1;

			}
			// Progress is hidden before the result message is sent, so it is hidden even when the
			// reply was null.
			handler.sendEmptyMessage(GET_CONTACT_END);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
