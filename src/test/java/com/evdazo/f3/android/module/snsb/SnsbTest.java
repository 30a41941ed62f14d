/*
 * Robolectric tests of the circle social screens against the stub Backend. They cover the user
 * centre for another user and for oneself, a circle's member list with filtering, calling and
 * quitting, a post's comment list with copy, send and empty-comment checks, and GetYYUserInfoTask.
 * setUp stores id 101 and a phone in preferences as the current user, and each helper starts an
 * activity with its Intent extras and waits until its views fill in.
 */
package com.evdazo.f3.android.module.snsb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.module.snsb.AsyncTask.GetYYUserInfoTask;
import com.evdazo.f3.android.module.snsb.ui.SnsUserCentreActivity;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class SnsbTest {
	private Backend b;
	private Application app;

	@Before
	public void setUp() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
		app = RuntimeEnvironment.getApplication();
		PreferencesManager pm = new PreferencesManager(app);
		pm.setUserNewId("101");
		pm.setUserNewPhone("13800001111");
	}

	@After
	public void tearDown() {
		b.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private SnsUserCentreActivity centre(int type, String msisdn) throws Exception {
		Intent i = new Intent(app, SnsUserCentreActivity.class).putExtra("view_type", type).putExtra("msisdn", msisdn);
		SnsUserCentreActivity a = Robolectric.buildActivity(SnsUserCentreActivity.class, i).setup().get();
		// The failure path finishes the activity, so the wait also ends there.
		Wait.until(() -> !text(a, R.id.userName).isEmpty() || a.isFinishing());
		return a;
	}

	@Test
	public void userCentreShowsPublicUserAndItsBarDials() throws Exception {
		SnsUserCentreActivity a = centre(3, "13800001111");
		assertEquals("林晓", text(a, R.id.userName));
		assertEquals("教师", text(a, R.id.careerTv));
		assertEquals("13800001111", text(a, R.id.tv_phone));
		// A public number shows the call bar. Dial and save then start their Intents.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_call_bottom_bar).getVisibility());
		a.findViewById(R.id.tv_make_phone_call).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800001111", dial.getDataString());
		a.findViewById(R.id.tv_save_to_contact).performClick();
		// ContactsContract.Intents.Insert.NAME has the key "name".
		assertEquals("林晓", shadowOf(app).getNextStartedActivity().getStringExtra("name"));
	}

	@Test
	public void privateNumberIsMaskedBarHiddenAndNumberNameIsAnonymous() throws Exception {
		SnsUserCentreActivity a = centre(3, "13700003333");
		assertEquals("佚名", text(a, R.id.userName));
		// A private number keeps the first 3 and last 4 digits: 137****3333.
		assertEquals("137****3333", text(a, R.id.tv_phone));
		assertEquals(View.GONE, a.findViewById(R.id.ll_call_bottom_bar).getVisibility());
		assertEquals("佚名", text(centre(3, "13900002222"), R.id.userName));
		// Removes the name from the stub's second user, so the next centre call gets a user
		// without one.
		b.data.getAsJsonObject("snsb").getAsJsonArray("users").get(1).getAsJsonObject().remove("name");
		assertEquals("佚名", text(centre(3, "13900002222"), R.id.userName));
	}

	@Test
	public void selfShowsStoredNameAndProfile() throws Exception {
		PreferencesManager pm = new PreferencesManager(app);
		pm.saveUserCentreName("101", "晓晓");
		// The profile for user 101 comes from the personal_info_101 preference.
		pm.savePreference("personal_info_101", "{\"occupation\":\"校长\",\"msisdn\":\"13800001111\"}");
		SnsUserCentreActivity a = Robolectric.buildActivity(SnsUserCentreActivity.class,
				new Intent(app, SnsUserCentreActivity.class).putExtra("view_type", 2)).setup().get();
		assertEquals("晓晓", text(a, R.id.userName));
		assertEquals("校长", text(a, R.id.careerTv));
		assertEquals("13800001111", text(a, R.id.tv_phone));
		// Viewing oneself reads preferences and sends no getUserInfo request.
		assertTrue(b.had("getUserInfo.action").isEmpty());
	}

	@Test
	public void unknownUserOrNoTypeShowsFailure() throws Exception {
		assertTrue(centre(3, "10000000000").isFinishing());
		assertEquals(app.getString(R.string.sns_obtain_userinfo_failure), ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion sees only the new toast.
		ShadowToast.reset();
		SnsUserCentreActivity a = Robolectric.buildActivity(SnsUserCentreActivity.class).setup().get();
		// With no view_type a failure toast shows, but the activity stays open.
		assertEquals(app.getString(R.string.sns_obtain_userinfo_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	private YYContactsListUI contacts(int cid) throws Exception {
		Intent i = new Intent(app, YYContactsListUI.class)
				.putExtra("circle", new Gson().fromJson("{id:" + cid + ",cname:'圈" + cid + "'}", YYCircle.class));
		YYContactsListUI a = Robolectric.buildActivity(YYContactsListUI.class, i).setup().get();
		ListView list = a.findViewById(R.id.list);
		Wait.until(() -> list.getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void cachedMembersShowWhenTheFetchFailsAndTheSpinnerEnds() throws Exception {
		contacts(7);
		// The first open fills the cache, then the fetch returns empty text. The second open still
		// lists the 4 cached members.
		b.on("GetUsersByCID", r -> "");
		assertEquals(4, ((ListView) contacts(7).findViewById(R.id.list)).getAdapter().getCount());
		Intent i = new Intent(app, YYContactsListUI.class).putExtra("circle", new Gson().fromJson("{id:8}", YYCircle.class));
		YYContactsListUI a = Robolectric.buildActivity(YYContactsListUI.class, i).setup().get();
		// Circle 8 has no cache. The spinner still ends, becoming INVISIBLE.
		Wait.until(() -> a.findViewById(R.id.mProgressBar).getVisibility() == View.INVISIBLE);
	}

	private View row(Activity a, int pos) {
		ListView list = a.findViewById(R.id.list);
		// getView with no convertView builds a fresh row whose listeners can be clicked.
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void circleMembersListFilterAndOpen() throws Exception {
		YYContactsListUI a = contacts(7);
		ListView list = a.findViewById(R.id.list);
		assertEquals("圈7", text(a, R.id.content_tv_title));
		assertEquals(4, list.getAdapter().getCount());
		row(a, 0).performClick();
		Intent self = shadowOf(app).getNextStartedActivity();
		// Row 0 is the current user and opens the self view, type 2. Row 3 opens type 3 with its
		// uid and msisdn.
		assertEquals(2, self.getIntExtra("view_type", 0));
		row(a, 3).performClick();
		Intent other = shadowOf(app).getNextStartedActivity();
		assertEquals(3, other.getIntExtra("view_type", 0));
		assertEquals(104, other.getIntExtra("uid", 0));
		assertEquals("13600004444", other.getStringExtra("msisdn"));
		((TextView) a.findViewById(R.id.searchtext)).setText("周");
		// Runs the filter posted by the text change: "周" leaves one member.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void callButtonDialsOnlyPublicNumbers() throws Exception {
		YYContactsListUI a = contacts(7);
		row(a, 1).findViewById(R.id.btn_follow).performClick();
		// Row 1 has a private number, so its button starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		row(a, 3).findViewById(R.id.btn_follow).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600004444", call.getDataString());
	}

	@Test
	public void quitRemovesMemberAndClosesWithOk() throws Exception {
		YYContactsListUI a = contacts(7);
		a.findViewById(R.id.btn_top_right).performClick();
		Wait.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The stub's first circle no longer lists member 101.
		assertFalse(b.data.getAsJsonObject("snsb").getAsJsonArray("circles").get(0).getAsJsonObject()
				.getAsJsonArray("members").toString().contains("101"));
	}

	@Test
	public void quitRefusedShowsNotice() throws Exception {
		YYContactsListUI a = contacts(8);
		a.findViewById(R.id.btn_top_right).performClick();
		Wait.until(() -> "你不是该圈子的成员".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	private YYCommentListUI comments() throws Exception {
		YYChat post = new Gson().fromJson("{id:500,cID:7,content:'周六早上八点北门集合'}", YYChat.class);
		Intent i = new Intent(app, YYCommentListUI.class).putExtra("chat", post).putExtra("position", 4);
		YYCommentListUI a = Robolectric.buildActivity(YYCommentListUI.class, i).setup().get();
		ListView list = a.findViewById(R.id.list);
		// Waits for more than one row, which ends once fetched comments are listed.
		Wait.until(() -> list.getAdapter().getCount() > 1);
		return a;
	}

	@Test
	public void commentsListedSentAndCopied() throws Exception {
		YYCommentListUI a = comments();
		assertEquals(3, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
		a.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				// Menu item 0 on list position 1 copies that row's text to the clipboard.
				return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
			}
		});
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("我带三脚架", cm.getPrimaryClip().getItemAt(0).getText().toString());

		((TextView) a.findViewById(R.id.et_comment)).setText("好的");
		a.findViewById(R.id.btn_submit).performClick();
		Wait.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Sending closes the screen with RESULT_OK and returns the position it was given, 4.
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("position", 0));
		assertEquals("BROADCAST_CHAT_ADD_SUCCESS", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Opening again lists one more row, 4, since the new comment is now on the stub.
		assertEquals(4, ((ListView) comments().findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void postWhoseCommentsAreGoneListsThePostAlone() throws Exception {
		CountDownLatch reply = new CountDownLatch(1);
		// Holds the reply until released, then returns an empty comment list.
		b.on("GetCmtsByMID", r -> reply.await(5, TimeUnit.SECONDS) ? "{Result:true,Notice:'',Info:[]}" : "");
		YYChat post = new Gson().fromJson("{id:503,cID:8,content:'本月读《边城》',commentList:[{id:9,content:'已删除的评论'}]}", YYChat.class);
		YYCommentListUI a = Robolectric.buildActivity(YYCommentListUI.class, new Intent(app, YYCommentListUI.class).putExtra("chat", post)).setup().get();
		// Before the reply, the comment passed in with the post is shown.
		assertEquals("已删除的评论", text(a, R.id.tv_content));
		reply.countDown();
		Wait.until(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		// Lets updates posted after the spinner hides run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the empty reply only the post itself remains.
		assertEquals("本月读《边城》", text(a, R.id.tv_content));
	}

	@Test
	public void emptyCommentRefused() throws Exception {
		YYCommentListUI a = comments();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals(app.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
		// Empty input is refused before any SendMessage request.
		assertTrue(b.had("SendMessage").isEmpty());
	}

	@Test
	public void userInfoTaskGivesBackendUser() throws Exception {
		GetYYUserInfoTask t = new GetYYUserInfoTask();
		t.execute(null, 104);
		// Blocks the test thread for up to 5 s. The task's result is the parsed JSON reply for
		// user 104.
		JSONObject r = (JSONObject) t.get(5, TimeUnit.SECONDS);
		assertEquals("周航", r.getJSONObject("Info").getString("UserName"));
	}
}
