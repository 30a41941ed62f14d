package com.evdazo.f3.android.corea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.base.ZipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Test
	public void loginCancelGoesToConfiguredHome() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginUI.class)
				.putExtra("BName", " 取消").putExtra("isCancle", true).putExtra("showbackextra", false);
		LoginUI ui = Robolectric.buildActivity(LoginUI.class, i).setup().get();
		ui.tbGetButtonLeft().performClick();
		assertEquals(HomeUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void homeShowsUnzippedIndex() throws Exception {
		HomeUI ui = Robolectric.buildActivity(HomeUI.class).setup().get();
		ZipUtil.decompression(ui, "home/Index.zip", ui.getFilesDir() + "/home", true);
		assertTrue(new File(ui.getFilesDir(), "home/index.html").exists());
		ShadowWebView web = shadowOf((android.webkit.WebView) ui.findViewById(com.evdazo.f3.ec690552.android.R.id.webView));
		assertEquals("file://" + ui.getFilesDir() + "/home/index.html", web.getLastLoadedUrl());
	}

	@Test
	public void desKeyShorterThan8IsZeroPadded() throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("zstf3".getBytes(), 8), "DES"));
		String data = Base64.encodeToString(c.doFinal("key|secret".getBytes("UTF-8")), Base64.DEFAULT);
		assertEquals("key|secret", SecurityUtil.desDecrypt(data, "zstf3"));
	}

	@Test
	public void channelIdDefaultsUntilPushSavesIt() {
		PreferencesManager p = new PreferencesManager(RuntimeEnvironment.getApplication());
		assertEquals("00000000", p.getBaiduPushChannelId());
		p.savePreference("baidu_push_channelid", "c1");
		assertEquals("c1", p.getBaiduPushChannelId());
	}
}
