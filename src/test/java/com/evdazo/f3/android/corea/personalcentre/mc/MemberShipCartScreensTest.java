/*
 * Robolectric tests that open the member-card shop list and the card manual screen with one Intent
 * extra. Each waits for the toast the load shows, then checks the info text view against the stub
 * Backend's replies, including failed replies and requests whose handler throws an IOException.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.ec690552.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class MemberShipCartScreensTest {
	Backend b;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void up() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void down() {
		b.stop();
	}

	TextView open(Class<? extends Activity> c, String key, String val) throws Exception {
		Activity a = Robolectric.buildActivity(c, new Intent(app, c).putExtra(key, val)).setup().get();
		// Every test here expects a toast, and its appearance marks the load as finished.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return a.findViewById(R.id.info_tv);
	}

	@Test
	public void shopsShowsCountOfCardSet() throws Exception {
		assertEquals("店铺数量为:3", open(MemberShipCartShopsUI.class, "member_id", "1").getText().toString());
		assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopsNetworkDownShowsServerError() throws Exception {
		// With no active network and a handler that throws, the request cannot get a reply.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		b.on("mc_store!page.action", r -> {
			throw new IOException("down");
		});
		// On error the text view stays empty and the server-error string is toasted.
		assertEquals("", open(MemberShipCartShopsUI.class, "member_id", "1").getText().toString());
		assertEquals(app.getString(R.string.msg_error_server), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manualShowsExplanation() throws Exception {
		assertTrue(open(MemberShipCartManualInfoUI.class, "card_set_id", "2").getText().toString().startsWith("亲子乐园卡"));
	}

	@Test
	public void manualFailedReplyKeepsTextEmpty() throws Exception {
		// For card set 9 the reply's message is toasted as it stands and the text stays empty.
		assertEquals("", open(MemberShipCartManualInfoUI.class, "card_set_id", "9").getText().toString());
		assertEquals("会员卡不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manualRequestFailedShowsServerError() throws Exception {
		b.on("mc_card_set!getExplain.action", r -> {
			throw new IOException("down");
		});
		open(MemberShipCartManualInfoUI.class, "card_set_id", "1");
		assertEquals(app.getString(R.string.msg_error_server), ShadowToast.getTextOfLatestToast());
	}
}
