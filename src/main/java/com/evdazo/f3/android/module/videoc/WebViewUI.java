/*
 * Activity that shows the video site's list pages in a WebView, loading a URL built from the
 * logged-in user's id and the module type. Pages on the video.example host stay in the WebView and
 * other links go to an external viewer. Page script can call videoDetail through the "video"
 * interface to open HomeActivity for a chosen id. A load error shows an ErrorLoading view whose
 * retry reloads the saved list URL, and Back walks the WebView history before leaving.
 */
package com.evdazo.f3.android.module.videoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.ErrorLoading;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

public class WebViewUI extends UI {
	/**
	 * Intent extra key under which videoDetail passes the chosen id.
	 */
	public static final String VIDEOCID = "videocid"; 
	private RelativeLayout mainLayout;
	private WebView mWebView;

	private ImageButton imgBtn_top_right;

	private ErrorLoading errorLoading;
	private String title;
	/**
	 * The list URL set in initData; the retry callback reloads it.
	 */
	private String url = "";
	private PreferencesManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_videoc_home_webview);
		super.onCreate(savedInstanceState);
		manager = new PreferencesManager(this);
		// initViews must run first, because initData uses mWebView and the error handling uses
		// errorLoading.
		initViews();
		initData();
	}
	private void initData() {
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		// Exposes this activity's @JavascriptInterface methods, here videoDetail, to page script
		// as the object named video.
		mWebView.addJavascriptInterface(this, "video");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorLoading.showLoadingView();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 其他站点交给浏览器打开，video 接口只留给视频站点的页面
				if (!"video.example".equals(Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// The default returns false, so the WebView loads the page itself.
				return super.shouldOverrideUrlLoading(mWebView, url);
			}
		});

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle
						.getString("title");
			}
			// The title reaches the bar only when the extras carry both title and iconflag.
			if(bundle.containsKey("title")&&bundle.containsKey("iconflag")) {
				tbSetBarTitleText(title);
			}
		}
		// 加入当前登陆的用户手机号
		url = "http://video.example/video/video!listLayOut.action?ecid=690552&msisdn="
				+manager.getUserId("")+"&moduletype="+moduleType;
		if (!TextUtils.isEmpty(url))
			mWebView.loadUrl(url);
		LogManager.d("url------->" + url);
	}

	private void initViews() {
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout); 
		mWebView = (WebView) findViewById(R.id.webView);
		imgBtn_top_right = (ImageButton) findViewById(R.id.imgBtn_top_right);
		imgBtn_top_right.setVisibility(View.VISIBLE);
		imgBtn_top_right
				.setBackgroundResource(R.drawable.module_videoc_category);

		// Loads the category list into the same WebView, so Back returns to the list; the retry
		// callback still reloads url, not this address.
		imgBtn_top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String categoryURL = "http://video.example/video/category!list.action?ecid=690552&msisdn="
						+manager.getUserId("")+"&moduletype="+moduleType;
				LogManager.d("categoryURL------->" + categoryURL);
				mWebView.loadUrl(categoryURL);
			}
		});

		errorLoading = new ErrorLoading(mainLayout, this, new ErrorLoading.CallBack() {
			
			@Override
			public void callBack() {
				errorLoading.hideLoadingView();
				mWebView.loadUrl(url);
			}
		});

	}

	// 选择分类后进入详情界面
	@JavascriptInterface
	public void videoDetail(String videocId) {
		// Called from page script on a WebView background thread rather than the UI thread; it
		// starts HomeActivity with the id stored under VIDEOCID.
		LogManager.d(WebViewUI.class, "videocId----->" + videocId
				);
		Intent i = new Intent(this, HomeActivity.class);
		i.putExtra(VIDEOCID, videocId);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed only when the WebView has history; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mWebView.canGoBack()) {
			//返回网页上一页
			mWebView.goBack();
			return true;
		}
			return super.onKeyDown(keyCode, event);
	}
	
}
