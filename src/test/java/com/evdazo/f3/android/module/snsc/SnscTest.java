/*
 * Drives the circle screens (join verification, new-message list, report), the album picker and
 * the topic manager and adapter under Robolectric, against a stub backend that is started before
 * each test and stopped after it. Each test launches an activity, or builds the manager on a bare
 * activity. It then triggers a UI action and polls with Wait until the asynchronous result lands.
 * Finally it checks three things: the requests the backend recorded, the toasts and started
 * intents, and the backend's JSON data, which changes as requests are handled. Items in that data
 * are addressed by their position in the fixture arrays, through snsc.
 */
package com.evdazo.f3.android.module.snsc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.HomeUI;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicAdapter;
import com.evdazo.f3.android.module.snsc.entity.FileTraversal;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicEntity;
import com.evdazo.f3.android.module.snsc.manager.SnsTopicManager;
import com.evdazo.f3.android.module.snsc.ui.*;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class SnscTest {

	private Backend b;

	@Before
	public void setUp() throws Exception {
		// Each test starts its own backend, and assertions such as had(...).get(0) rely on it
		// holding only that test's requests; useAsProxy sends the app's HTTP traffic to it.
		b = Backend.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void tearDown() {
		// tearDown runs even when a test fails, so the backend is always stopped before the next
		// test starts its own.
		b.stop();
	}

	/** idles the main looper until cond holds (at most 5 s) */
	private JsonObject snsc(String list, int i) {
		// Reads element i of the named array under the backend data's "snsc" object, so
		// snsc("comments", 1) is the second comment in the fixture. The data is read live, so
		// calling this after a Wait shows the changes that requests made on the server.
		return b.data.getAsJsonObject("snsc").getAsJsonArray(list).get(i).getAsJsonObject();
	}

	private <T extends Activity> T start(Class<T> c, Intent i) {
		// Binds the intent to c in the test application and runs setup, which creates, starts and
		// resumes the activity so that its views exist when the test looks them up.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	@Test
	public void joinCircle() throws Exception {
		PreferencesManager pm = new PreferencesManager(RuntimeEnvironment.getApplication());
		// Seeding the user id and that user's centre name lets the verify screen prefill its text,
		// which the second assertion below checks.
		pm.setUserNewId("1001");
		pm.saveUserCentreName("1001", "张三");
		final AddCircleVerifyUI a = start(AddCircleVerifyUI.class, new Intent().putExtra("ECID", "690552")
				.putExtra("UID", "1001").putExtra("CID", "8").putExtra("knowflag", "0").putExtra("Msisdn", "13800000001")
				.putExtra("circleName", "晨跑俱乐部").putExtra("moduleType", 3));
		assertEquals("加入晨跑俱乐部需要您填写验证信息", ((TextView) a.findViewById(R.id.tv_circle_verify_tip)).getText().toString());
		assertEquals("我是张三", ((EditText) a.findViewById(R.id.et_circle_verify)).getText().toString());
		// The top-bar right view submits the join; the activity finishes only after the call
		// succeeds, so waiting on isFinishing also waits for the reply.
		a.findViewById(R.id.tv_top_bar_right).performClick();
		Wait.until(() -> a.isFinishing());
		// The remark travels as a form field of the JoinCircles request, not as a query parameter.
		assertEquals("我是张三", b.had("JoinCircles").get(0).form.get("remark"));
		assertEquals("已加入晨跑俱乐部", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Circle index 1 in the fixture is the one joined here (CID 8), so the joiner's id must
		// now appear among its members.
		assertTrue(snsc("circles", 1).getAsJsonArray("members").toString().contains("1001"));
	}

	@Test
	public void emptyVerifyTextIsRefused() throws Exception {
		AddCircleVerifyUI a = start(AddCircleVerifyUI.class, new Intent().putExtra("UID", "1001").putExtra("CID", "8"));
		((EditText) a.findViewById(R.id.et_circle_verify)).setText("  ");
		a.findViewById(R.id.tv_top_bar_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入验证信息", ShadowToast.getTextOfLatestToast());
		// The pause gives a wrongly sent request time to reach the backend, so the empty list
		// proves nothing was sent rather than nothing having arrived yet.
		Thread.sleep(300);
		assertTrue(b.had("JoinCircles").isEmpty());
	}

	@Test
	public void newMessagesListReadSavedAndOpenTopic() throws Exception {
		// The extras go in as ints, while the intent for the topic details carries them as
		// strings, as the assertions further down show.
		final SnsNewMsgActivity a = start(SnsNewMsgActivity.class,
				new Intent().putExtra("cid", 7).putExtra("uid", 1001).putExtra("module_type", 3));
		final ListView lv = (ListView) a.findViewById(R.id.lv_sns_new_msg);
		// Opening the list marks comment 1 read on the backend; comment 2 staying unread shows
		// that the marking is not applied to every comment.
		Wait.until(() -> lv.getAdapter().getCount() == 2 && snsc("comments", 1).get("read").getAsBoolean());
		assertFalse(snsc("comments", 2).get("read").getAsBoolean());
		// Row 0 opens the topic with mid 31; that captured intent is then launched for real, to
		// check that the detail screen renders the topic text and its replies.
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("31", next.getStringExtra("mid"));
		assertEquals("7", next.getStringExtra("cid"));
		assertEquals("1001", next.getStringExtra("uid"));
		SnsTopicDetailsActivityNew_New d = start(SnsTopicDetailsActivityNew_New.class, next);
		assertEquals("周六去江边拍日落，有人一起吗", ((TextView) d.findViewById(R.id.tv_topic_content)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.tv_topic_msgs)).getText().toString().contains("王五：几点集合？"));
	}

	@Test
	public void fromPushWithNoMessagesShowsNullTextAndClosesToHome() throws Exception {
		final SnsNewMsgActivity a = start(SnsNewMsgActivity.class,
				new Intent().putExtra("is_from_push_message", true).putExtra("push_data", "{cid:'7',uid:'1003'}"));
		Wait.until(() -> a.findViewById(R.id.tv_null).isShown());
		// The uid sent to MessageAboutMe is the one from push_data, "1003", who has no messages,
		// hence the empty-state view.
		assertEquals("1003", b.had("MessageAboutMe").get(0).param("uid"));
		// When the screen was opened from a push, finishing it starts HomeUI.
		a.finish();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeUI.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void albumListsFoldersAndClosesWhenPhotosDone() throws Exception {
		// There are three images in two folders: a.jpg and b.jpg in DCIM/Camera, and s.png in
		// Pictures/Screenshots. They are inserted into the shadow MediaStore before the album
		// opens.
		String[][] imgs = {{"a.jpg", "DCIM/Camera/"}, {"s.png", "Pictures/Screenshots/"}, {"b.jpg", "DCIM/Camera/"}};
		for (String[] img : imgs) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, img[0]);
			v.put(MediaStore.Images.Media.RELATIVE_PATH, img[1]);
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		AlbumActivity a = start(AlbumActivity.class, new Intent());
		// On creation the album immediately starts a gallery of every image, passing all three
		// under "allimg".
		Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("所有图片", all.getStringExtra("galleryName"));
		assertEquals(3, ((FileTraversal) all.getParcelableExtra("allimg")).fileContent.size());
		ListView lv = (ListView) a.findViewById(R.id.root_local_image_lv);
		// The list shows one all-images row plus one row per folder, 1 + 2 = 3 rows. Row 0 counts
		// all 3 images.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("3张", ((java.util.Map) lv.getAdapter().getItem(0)).get("filecount"));
		// Position 1 is the Camera folder, so its gallery intent carries its 2 files under "data",
		// not "allimg".
		lv.performItemClick(null, 1, 1);
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("Camera", camera.getStringExtra("galleryName"));
		assertEquals(2, ((FileTraversal) camera.getParcelableExtra("data")).fileContent.size());
		AlbumPhotosActivity p = start(AlbumPhotosActivity.class, camera);
		// Confirming in the photo picker finishes it, and it also finishes the album activity that
		// opened it.
		p.findViewById(R.id.tv_top_bar_right).performClick();
		assertTrue(p.isFinishing());
		assertTrue(a.isFinishing());
	}

	@Test
	public void albumWithNoImagesOpensWithItsOneRow() throws Exception {
		AlbumActivity a = start(AlbumActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.root_local_image_lv);
		// With no images the list still holds its all-images row, with a count of 0.
		assertEquals(1, lv.getAdapter().getCount());
		java.util.Map row = (java.util.Map) lv.getAdapter().getItem(0);
		assertEquals("所有图片 0张", row.get("filename") + " " + row.get("filecount"));
	}

	@Test
	public void reportSendsCheckedReason() throws Exception {
		final SnsReportActivity a = start(SnsReportActivity.class,
				new Intent().putExtra("cid", 7).putExtra("mid", 32).putExtra("uid", 1001));
		((RadioButton) a.findViewById(R.id.rb_harass)).setChecked(true);
		a.findViewById(R.id.tv_top_bar_right).performClick();
		Wait.until(() -> a.isFinishing());
		assertEquals("无故骚扰", b.had("MessageReport").get(0).param("reason"));
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertEquals("32", snsc("reports", 0).get("mid").getAsString());
	}

	@Test
	public void otherReasonNeedsText() throws Exception {
		final SnsReportActivity a = start(SnsReportActivity.class,
				new Intent().putExtra("cid", 7).putExtra("mid", 32).putExtra("uid", 1001));
		((RadioButton) a.findViewById(R.id.rb_other)).setChecked(true);
		EditText et = (EditText) a.findViewById(R.id.et_other_reason);
		// Choosing "other" reveals this field. Submitting it empty shows a toast and sends
		// nothing, and the size()==1 check below confirms that only the second submit was sent.
		assertTrue(et.isShown());
		a.findViewById(R.id.tv_top_bar_right).performClick();
		assertEquals("请输入其他原因", ShadowToast.getTextOfLatestToast());
		et.setText("广告");
		a.findViewById(R.id.tv_top_bar_right).performClick();
		Wait.until(() -> a.isFinishing());
		assertEquals(1, b.had("MessageReport").size());
		// For the other reason, "reason" is a fixed label and the typed text goes in "remark".
		assertEquals("其他原因", b.had("MessageReport").get(0).param("reason"));
		assertEquals("广告", b.had("MessageReport").get(0).param("remark"));
	}

	/**
	 * Builds a topic in circle 7; istop 1 marks it as pinned, which the adapter shows with an
	 * icon.
	 */
	private static SnsTopicEntity topic(int mid, int istop, String content) {
		SnsTopicEntity t = new SnsTopicEntity();
		t.mid = mid;
		t.cid = 7;
		t.istop = istop;
		t.content = content;
		return t;
	}

	/**
	 * Tests address items by position: index 0 is mid 31 (not pinned) and index 1 is mid 32
	 * (pinned).
	 */
	private SnsTopicAdapter adapter(Activity a) {
		List<SnsTopicEntity> l = new ArrayList<>();
		l.add(topic(31, 0, "周六去江边拍日落，有人一起吗"));
		l.add(topic(32, 1, "新到的定焦镜头，试拍了几张"));
		return new SnsTopicAdapter(a, l);
	}

	/** postStick by user 1001; the reply lands in the returned holder */
	private static Response[] stick(int mid, boolean curIsTop) {
		// The one-element array lets the anonymous callback hand its reply out to the caller, who
		// polls it with Wait. It stays null on error, because onError does nothing.
		final Response[] got = {null};
		// curIsTop is the topic's current state, and the request sends the opposite: false gives
		// istop "1" and true gives istop "0", as both tests assert.
		SnsTopicManager.postStick("1001", 7, mid, curIsTop, new HttpManager.ResultCallback<Response>() {
			public void onError(Request request, Exception e) {
			}

			public void onResponse(Response r) {
				got[0] = r;
			}
		});
		return got;
	}

	@Test
	public void topicManagerLikesPinsCountsAndDeletes() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final SnsTopicAdapter ad = adapter(act);
		SnsTopicManager m = new SnsTopicManager(act, ad);
		final int[] count = {-1};
		// -1 can never be a real count, so Wait can tell when the callback has delivered a value.
		m.setCallBack(c -> count[0] = c);
		m.getAboutNewCount(7, 1001);
		Wait.until(() -> count[0] == 2);
		// Liking mid 32 updates adapter item 1 in place (islike, plus the liker's name in likes)
		// and adds 1001 to the topic's likes on the backend.
		m.postLike(7, 32, 1001, "13800000001", "张三", 3);
		Wait.until(() -> ((SnsTopicEntity) ad.getItem(1)).islike);
		assertEquals("[张三]", ((SnsTopicEntity) ad.getItem(1)).likes.toString());
		assertTrue(snsc("topics", 1).getAsJsonArray("likes").toString().contains("1001"));
		final Response[] pin = stick(31, false);
		Wait.until(() -> pin[0] != null && pin[0].isSuccess());
		assertEquals("1", b.had("MessageTop").get(0).param("istop"));
		assertEquals(1, snsc("topics", 0).get("istop").getAsInt());
		// The author's delete removes the topic from both the adapter and the backend, which
		// leaves one topic in each.
		m.postDelete(7, 31, "1001", 3);
		Wait.until(() -> ad.getCount() == 1);
		assertEquals(1, b.data.getAsJsonObject("snsc").getAsJsonArray("topics").size());
	}

	@Test
	public void deleteRefusedUnpinCountZeroAndCancel() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SnsTopicAdapter ad = adapter(act);
		SnsTopicManager m = new SnsTopicManager(act, ad);
		// User 1003 is neither the author nor the circle owner of topic 31. The delete is refused
		// with a toast, and the adapter keeps both items.
		m.postDelete(7, 31, "1003", 3);
		Wait.until(() -> "只有作者或圈主可以删除该话题".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ad.getCount());
		final int[] count = {-1};
		m.setCallBack(c -> count[0] = c);
		// For a user with no messages, the callback still fires, with 0.
		m.getAboutNewCount(7, 1003);
		Wait.until(() -> count[0] == 0);
		final Response[] unpin = stick(32, true);
		Wait.until(() -> unpin[0] != null);
		assertEquals("0", b.had("MessageTop").get(0).param("istop"));
		assertEquals(0, snsc("topics", 1).get("istop").getAsInt());
		m.postLike(7, 31, 1001, "13800000001", "张三", 3);
		// cancelAllTag drops the pending like. The sleep followed by idle lets any late reply run,
		// and islike staying false shows that the reply was not applied.
		m.cancelAllTag();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((SnsTopicEntity) ad.getItem(0)).islike);
	}

	@Test
	public void pinnedTopicStartsWithStickIcon() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SnsTopicAdapter ad = adapter(act);
		FrameLayout parent = new FrameLayout(act);
		// For the pinned row, the text starts with an ImageSpan at offset 0, followed by the topic
		// content.
		Spanned pinned = (Spanned) ((TextView) ad.getView(1, null, parent).findViewById(R.id.tv_topic_content)).getText();
		assertEquals(1, pinned.getSpans(0, 1, ImageSpan.class).length);
		assertTrue(pinned.toString().endsWith("新到的定焦镜头，试拍了几张"));
		CharSequence plain = ((TextView) ad.getView(0, null, parent).findViewById(R.id.tv_topic_content)).getText();
		// The unpinned row must carry no ImageSpan, whether or not its text is a Spanned.
		assertFalse(plain instanceof Spanned && ((Spanned) plain).getSpans(0, plain.length(), ImageSpan.class).length > 0);
	}
}
