/*
 * Login screen built on UI. initUIData reads the intent extras to decide whether the left button
 * shows and what it says, and onClick sends that button to the app home when isCancle is set.
 */
package com.evdazo.f3.android.corea.personalcentre;

import android.view.View;
import android.widget.Button;

import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.ec690552.android.R;

/**
 * 登录入口：只有标题栏。isCancle 时左键（标签 BName）进入应用首页；
 * showbackextra 时左键返回；否则无左键。
 */
public class LoginUI extends UI {
	private boolean isCancle;

	@Override
	public void setTopBarAndAction() {
		setContentView(R.layout.framework_login);
	}

	@Override
	public void initUIData() {
		isCancle = intent.getBooleanExtra("isCancle", false);
		tbSetBarTitleText(getString(R.string.framework_login_title));
		tbShowButtonLeft(isCancle || intent.getBooleanExtra("showbackextra", false));
		if (isCancle && intent.hasExtra("BName")) {
			((Button) tbGetButtonLeft()).setText(intent.getStringExtra("BName").trim());
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick then also finishes this activity, so the home screen opens and the login
		// screen closes.
		if (isCancle && v.getId() == R.id.btn_exit) {
			Engine.showAppHome(this);
		}
		super.onClick(v);
	}
}
