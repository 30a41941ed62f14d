/*
 * WebView screen with JavaScript on. UI.onCreate calls initUIResource, which finds and sets up the
 * WebView, before initUIData picks the URL, so the WebView exists when loadUrl runs.
 */
package com.evdazo.f3.android.corea.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdazo.f3.ec690552.android.R;

/**
 * 首页：显示 WelcomeUINew 解压的 <filesDir>/home/index.html；
 * 带 url/title 时显示该网页（Engine.viewUrl）
 */
public class HomeUI extends UI {
	private WebView mWebView;

	@Override
	public void setTopBarAndAction() {
		setContentView(R.layout.framework_home);
	}

	@Override
	public void initUIResource() {
		super.initUIResource();
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initUIData() {
		String url = intent.getStringExtra("url");
		// Without a url this is the home page, so the back button is hidden and the app name is
		// the title.
		if (TextUtils.isEmpty(url)) {
			tbShowButtonLeft(false);
			tbSetBarTitleText(getString(R.string.app_name));
			url = "file://" + getFilesDir().getAbsolutePath() + "/home/index.html";
		} else {
			tbSetBarTitleText(intent.getStringExtra("title"));
		}
		mWebView.loadUrl(url);
	}
}
