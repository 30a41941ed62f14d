/*
 * Shows a membership card's usage text. onCreate inflates the layout, finds the text view and
 * starts McNetController.getManual with the card_set_id intent extra and the activity itself as
 * tag. The callback toasts the server message, then on success puts the returned string into the
 * text view. onDestroy cancels any pending request by that same tag.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.os.Bundle;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

/**
 * 会员卡使用说明
 * 
 */
public class MemberShipCartManualInfoUI extends UI {

	private TextView mInfoTv;
	private PreferencesManager mPreferencesManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.framework_usercentre_membership_manual);
		super.onCreate(savedInstanceState);
		mPreferencesManager = new PreferencesManager(this);
		mInfoTv = (TextView) findViewById(R.id.info_tv);
		getManual();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		McNetController.destroyAllTask(this);
	}

	private String getCardSetId() {
		// Yields null when the launching intent lacks the extra, and that null is passed on to
		// getManual unchanged.
		return getIntent().getStringExtra("card_set_id");
	}

	private void getManual() {
		McNetController.getManual(getCardSetId(), mGetManualCallback, this);
	}

	/**
	 * Created during construction, so it already exists when onCreate calls getManual.
	 */
	private HttpManager.ResultCallback<Response4Java<String>> mGetManualCallback = new HttpManager.ResultCallback<Response4Java<String>>() {
		@Override
		public void onError(Request request, Exception e) {
			// Failures are logged and shown as the generic server-error toast.
			LogManager.d("UI--->getManual fail: " + e.toString());
			EasyToast.showShort(R.string.msg_error_server);
		}

		@Override
		public void onResponse(Response4Java<String> response) {
			// The server message is toasted on success and failure alike, before the branch.
			EasyToast.showShort(MemberShipCartManualInfoUI.this, response.getMessage());
			if (response.success()) {
				mInfoTv.setText(response.getData());
				LogManager.d("UI--->getManual success.");
			} else {
				LogManager.d("UI--->getManual fail");
			}
		}
	};
}
