/*
 * Drives the web-based video list screen. It loads list and category pages whose URLs carry ecid,
 * the stored user id as msisdn, and the module type. It shows an error view when loading fails and
 * reloads the list when that view is tapped. It starts HomeActivity when the page's JS calls
 * videoDetail. Its WebView loads only pages on the video host and sends other links to a browser.
 * The Back key goes through the WebView's history.
 */
package com.evdazo.f3.android.module.videoc;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewUITest {

	@Test
	public void listCategoryErrorDetailAndBack() {
		Application app = RuntimeEnvironment.getApplication();
		// This stored value becomes the msisdn query parameter of every page URL checked below.
		new PreferencesManager(app).setUserId("13800000001");
		Intent i = new Intent(app, WebViewUI.class).putExtra("moduleType", 5).putExtra("title", "视频").putExtra("iconflag", 1);
		WebViewUI ui = Robolectric.buildActivity(WebViewUI.class, i).setup().get();
		WebView web = ui.findViewById(R.id.webView);
		ShadowWebView sw = shadowOf(web);
		String list = "http://video.example/video/video!listLayOut.action?ecid=690552&msisdn=13800000001&moduletype=5";
		assertEquals(list, sw.getLastLoadedUrl());
		assertEquals("视频", ((TextView) ui.findViewById(R.id.content_tv_title)).getText().toString());

		ui.findViewById(R.id.imgBtn_top_right).performClick();
		assertEquals("http://video.example/video/category!list.action?ecid=690552&msisdn=13800000001&moduletype=5", sw.getLastLoadedUrl());

		// 加载失败显示提示，点击后重新加载列表
		sw.getWebViewClient().onReceivedError(web, -2, "offline", list);
		// The error view is found by position as mainLayout's second child, so this lookup depends
		// on the layout's child order.
		View error = ((RelativeLayout) ui.findViewById(R.id.mainLayout)).getChildAt(1);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(list, sw.getLastLoadedUrl());

		// 页面 JS 调用 video.videoDetail(id)
		ui.videoDetail("11");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra(WebViewUI.VIDEOCID));

		// 其他站点的链接交给浏览器，不在带 video 接口的页面里打开
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://video.example/video/page"));

		sw.setCanGoBack(true);
		// With canGoBack set, the Back key leads to exactly one goBack call on the WebView.
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, sw.getGoBackInvocations());
	}
}
