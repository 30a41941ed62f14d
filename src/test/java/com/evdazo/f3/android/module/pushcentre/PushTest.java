/*
 * Robolectric tests of push handling. Broadcasts are sent to the app's own receivers, a pushed
 * JSON goes Base64-encoded into an extra, and results are read back from the t_msg table, from
 * preferences and from the stub Backend's request log. The tests cover downloading and storing a
 * pushed message, opening the client to fetch a key and bind, fetching pending notices, toasting
 * send results, AsyncImageLoader's download and two caches, capping bind retries, ignoring
 * non-JSON pushes, and keeping failed downloads out of the inbox.
 */
package com.evdazo.f3.android.module.pushcentre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.module.pushcentre.service.PushMessageReceiver;
import com.evdazo.f3.android.util.AsyncImageLoader;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String USER = "13800000001";
	Backend b;
	Application app;
	PreferencesManager pm;

	@Before
	public void setUp() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
		app = RuntimeEnvironment.getApplication();
		pm = new PreferencesManager(app);
		// Requests carry this user id, checked later as LoginMsisdn.
		pm.setUserId(USER);
	}

	@After
	public void tearDown() {
		b.stop();
	}

	/** as Android delivers it to the manifest receivers: addressed to the app */
	void send(Intent i) {
		app.sendBroadcast(i.setPackage(app.getPackageName()));
		// Runs the receivers' main-thread work before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** status and content of the message's row, or null */
	String[] row(String msgId) {
		DataBaseHelper db = new DataBaseHelper(app);
		Cursor c = db.selectByConditions("t_msg", "msg_id = ?", new String[] { msgId });
		// Four columns in this order: status, content, from_user and is_received, so tests can
		// compare whole arrays.
		String[] r = c.moveToFirst() ? new String[] { c.getString(c.getColumnIndex("status")), c.getString(c.getColumnIndex("content")),
				c.getString(c.getColumnIndex("from_user")), c.getString(c.getColumnIndex("is_received")) } : null;
		c.close();
		db.close();
		return r;
	}

	void push(String json) {
		Intent i = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// The JSON goes into extra "1" as Base64 without line breaks.
		send(i.putExtra("1", Base64.encodeToString(json.getBytes(), Base64.NO_WRAP)));
	}

	void bindResult(int error, String content) {
		Intent i = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		i.putExtra("method", "method_bind");
		i.putExtra("error_msg", error);
		i.putExtra("content", content.getBytes());
		new PushMessageReceiver().onReceive(app, i); // Android makes a new receiver for each broadcast
	}

	@Test
	public void pushedMessageIsDownloadedAndStoredReceived() throws Exception {
		push("{\"fromuser\":\"shop01\",\"message\":\"nms1001\"}");
		// Polls until the row exists and has status 80.
		Wait.until(() -> row("nms1001") != null && "80".equals(row("nms1001")[0]));
		assertArrayEquals(new String[] { "80", "欢迎加入 F3 会员, 本周六门店 8 折 <限会员>", "shop01", "1" }, row("nms1001"));
		assertEquals(USER, b.had("/PushB/ReceiveNMSContent").get(0).param("LoginMsisdn"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE.equals(i.getAction())));
	}

	@Test
	public void openClientFetchesKeyStartsPushAndStoresBinding() throws Exception {
		send(new Intent(Constants.BROADCAST_OPEN_CLIENT));
		Wait.until(() -> !pm.getString("baidu_push_appid").isEmpty());
		// The key is stored DES-encrypted, so the test decrypts it before comparing.
		assertEquals("f3BaiduPushKey690552", SecurityUtil.desDecrypt(pm.getString("baidu_push_apikey"), "zstf3"));
		assertFalse(pm.getString("baidu_push_userid").isEmpty());
		// The channel id stored locally matches what the backend recorded for USER.
		assertEquals(pm.getString("baidu_push_channelid"),
				b.data.getAsJsonObject("push").getAsJsonObject("bindings").getAsJsonObject(USER).get("channelid").getAsString());
	}

	@Test
	public void openPushbFetchesPendingNotices() throws Exception {
		send(new Intent(Constants.BROADCAST_OPEN_PUSHB));
		Wait.until(() -> row("nms1002") != null && "80".equals(row("nms1002")[0]));
		assertArrayEquals(new String[] { "80", "您的积分已到账: 120 分", "shop01", "1" }, row("nms1002"));
	}

	@Test
	public void sendResultsAreToasted() {
		// The code in the errercode extra is toasted as it stands.
		send(new Intent(Constants.TT_BROADCAST_ACTION_SEND_MSG_FAIL).putExtra("errercode", "E102"));
		assertEquals("E102", ShadowToast.getTextOfLatestToast());
		send(new Intent(Constants.TT_BROADCAST_ACTION_SEND_MSG_DONE));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imagesAreDownloadedOnceDecodedWithinBoundsAndCached() throws Exception {
		String url = "http://img.example/pics/banner.png";
		AsyncImageLoader loader = new AsyncImageLoader();
		ImageView iv = new ImageView(app);
		final Bitmap[] got = new Bitmap[1];
		loader.loadDrawable(iv, android.R.drawable.ic_menu_gallery, android.R.drawable.ic_popup_sync, url, true, bm -> got[0] = bm);
		// The second resource id shows while the download runs.
		assertEquals(android.R.drawable.ic_popup_sync, shadowOf(iv.getDrawable()).getCreatedFromResId());
		Wait.until(() -> got[0] != null);
		// Halving 256x192 once gives 128x96.
		assertEquals(128, got[0].getWidth()); // 256x192 sampled into 128x128
		assertEquals(96, got[0].getHeight());
		// Disk cache file named by the MD5 of the URL.
		assertTrue(new File(Constants.TT_IMG_CACHE_FOLDER + StringUtil.toMD5(url)).length() > 0);
		// A second load returns the bitmap held in memory at once, and its callback must not fire.
		assertSame(got[0], loader.loadDrawable(url, true, bm -> fail()));
		got[0] = null; // a new loader reads the file cache
		// A new loader has nothing in memory, so it reads the disk file. Its 64x64 bounds halve
		// the 128 width again to 64.
		new AsyncImageLoader(64, 64).loadDrawableCustom(iv, 0, 0, url, true, bm -> got[0] = bm);
		Wait.until(() -> got[0] != null);
		assertEquals(64, got[0].getWidth());
		// Only one network fetch for all these loads.
		assertEquals(1, b.had("/banner.png").size());
		// An empty URL shows the first resource id and never calls back.
		new AsyncImageLoader().loadDrawableForArticleC(iv, android.R.drawable.ic_menu_gallery, 0, "", true, bm -> fail());
		assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void badBindContentAndError30607RebindSixTimesAtMost() throws Exception {
		bindResult(0, "not json");
		// Content that is not JSON leads to one GetECParams request.
		Wait.until(() -> b.had("/PushB/GetECParams").size() == 1);
		for (int i = 0; i < 6; i++)
			bindResult(30607, "");
		Wait.until(() -> b.had("/PushB/GetECParams").size() >= 6);
		Thread.sleep(500); // no seventh request follows
		// Seven bind results arrived, yet the count stays at six.
		assertEquals(6, b.had("/PushB/GetECParams").size());
	}

	@Test
	public void nonJsonPushIsOnlyLogged() throws Exception {
		push("hello");
		assertEquals(0, count());
		// Nothing is stored and nothing is downloaded.
		assertTrue(b.had("/PushB/ReceiveNMSContent").isEmpty());
	}

	int count() {
		DataBaseHelper db = new DataBaseHelper(app);
		Cursor c = db.selectByConditions("t_msg", null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void failedDownloadIsStoredWithStatus60AndLeftOutOfTheInbox() throws Exception {
		push("{\"fromuser\":\"shop01\",\"message\":\"nms404\"}");
		push("{\"fromuser\":\"shop01\",\"message\":\"nms1001\"}");
		Wait.until(() -> row("nms404") != null && "60".equals(row("nms404")[0]) && row("nms1001") != null && "80".equals(row("nms1001")[0]));
		// The failed download keeps a row with status 60 and null content.
		assertArrayEquals(new String[] { "60", null, "shop01", "1" }, row("nms404"));
		InboxIconUI inbox = Robolectric.buildActivity(InboxIconUI.class).setup().get();
		ListView lv = (ListView) ((ViewGroup) inbox.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, lv.getAdapter().getCount());
		// The inbox lists only the downloaded message, formatted as "from: content".
		assertEquals("shop01: 欢迎加入 F3 会员, 本周六门店 8 折 <限会员>", lv.getAdapter().getItem(0));
	}
}
