/*
 * Robolectric tests of the launch flow from WelcomeUINew, with a stub Backend as proxy and fixed
 * device and subscriber ids. launch starts the activity from the launcher intent and polls until
 * it opens the next screen. The tests check which screen follows for each LoginType, the data and
 * background work of a first start, that a slow config request neither delays nor repeats the
 * flow, the fallback of the central server, and HttpManager's error and cancel callbacks.
 * ClientConfig's static fields live on between tests in one JVM, so setUp resets them.
 */
package com.evdazo.f3.android.corea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.evdazo.f3.android.corea.entity.snsc.SnscAtListManger;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelcomeUINewTest {
	private Backend b;
	private Application app;

	@Before
	public void setUp() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
		app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Fixed ids. The subscriber id is later expected as the stored SIM id.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567891");
		// Static flags that an earlier test may have changed, put back before each run.
		ClientConfig.isEnableRoleControl = false;
		ClientConfig.isEnableCardLevelControl = false;
		ClientConfig.roleDisabledModules = null;
	}

	@After
	public void tearDown() throws Exception {
		// let the start's background requests end, so none reaches the next test
		for (int n = -1; n != b.requests.size();) {
			n = b.requests.size();
			idle(300);
		}
		b.stop();
	}

	private void idle(int ms) throws Exception {
		// ms / 50 rounds, so idle(300) is 6 rounds of 50 ms.
		for (int i = 0; i < ms / 50; i++) {
			// idleFor runs the paused main looper's tasks due within 50 ms, and sleep gives worker
			// threads real time to post their replies. Both are needed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Starts WelcomeUINew from the launcher and returns the screen it opens. */
	private Intent launch() throws Exception {
		Robolectric.buildActivity(WelcomeUINew.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// The started activity is recorded on the application's shadow, so polling reads it there.
		return waitFor(() -> shadowOf(app).getNextStartedActivity());
	}

	private <T> T waitFor(java.util.concurrent.Callable<T> c) throws Exception {
		// 120 rounds of about 50 ms each allow about 6 s before giving up with null.
		for (int i = 0; i < 120; i++) {
			idle(50);
			T t = c.call();
			// Boolean.FALSE counts as not yet, so waitFor works for boolean conditions as well as
			// object results.
			if (t != null && !Boolean.FALSE.equals(t)) return t;
		}
		return null;
	}

	private void setLoginType(String type) {
		// Changes the stub's start reply before launch so the flow reads the new LoginType.
		b.data.getAsJsonObject("start").getAsJsonObject("clientParams").addProperty("LoginType", type);
	}

	@Test
	public void firstStartRegistersLogsInAndOpensHome() throws Exception {
		Intent next = launch();
		assertEquals(HomeUI.class.getName(), next.getComponent().getClassName());
		PreferencesManager p = new PreferencesManager(app);
		// Registration status, account, SIM id and UDP port are stored in preferences before the
		// home screen opens.
		assertEquals(10, p.getUserRegistStatus());
		assertEquals("10002", p.getUserId(""));
		assertEquals("d4e5f6", p.getUserPassword(""));
		assertEquals("460001234567891", p.getSIMId(""));
		assertEquals(9000, p.getUDPMainServerPort());
		assertTrue(new File(app.getFilesDir(), "home/index.html").exists());
		// background: auto-login, role modules, keys, visit info, @-me list
		assertTrue(waitFor(() -> "13800000002".equals(p.getUserNewPhone())));
		assertEquals("李会计", p.getUserCentreName("10002"));
		assertTrue(waitFor(() -> ClientConfig.roleDisabledModules != null && ClientConfig.roleDisabledModules.containsKey("22")));
		assertTrue(waitFor(() -> "baidu-push-key".equals(ClientConfig.BAIDU_PUSH_API_KEY)));
		assertEquals("wx-secret", ClientConfig.WEIXIN_APP_SECRET);
		assertEquals(1, b.had("/UpdateECClientVisitInfo").size());
		assertTrue(waitFor(() -> SnscAtListManger.getMaxUId(app) == 10002));
	}

	@Test
	public void loginTypeOneWithoutUserOpensLogin() throws Exception {
		setLoginType("1");
		Intent next = launch();
		assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
		// With LoginType 1 and no user, login opens with the button label " 取消" and isCancle
		// false.
		assertEquals(" 取消", next.getStringExtra("BName"));
		assertFalse(next.getBooleanExtra("isCancle", true));
	}

	@Test
	public void loginTypeTwoOpensLoginTheFirstTimeOnly() throws Exception {
		setLoginType("2");
		// A failed auto-login keeps the first start on the login screen. The second launch goes
		// straight to home.
		b.on("autoLogin.action", r -> "{\"code\":0}");
		Intent next = launch();
		assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isCancle", false));
		assertEquals(HomeUI.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void homeOpensWhenBackendIsSlow() throws Exception {
		CountDownLatch slow = new CountDownLatch(1);
		b.on("/FrameworkA/GetAppConfig", r -> {
			// The handler blocks up to 8 s. Home must still open in under 6 s.
			slow.await(8, TimeUnit.SECONDS);
			return "";
		});
		long t = System.currentTimeMillis();
		Intent next = launch();
		assertEquals(HomeUI.class.getName(), next.getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - t < 6000);
		// Releases the blocked handler so its late empty reply arrives.
		slow.countDown();
		// the late config task opens no second screen and starts the init tasks no second time
		idle(2000);
		assertNull(shadowOf(app).getNextStartedActivity());
		// A single autoLogin request shows that the init tasks ran only once.
		assertEquals(1, b.had("autoLogin.action").size());
	}

	@Test
	public void centralServerFallsBackToTheDomainAndLeavesTheModuleServer() {
		// With both servers empty, the central one falls back to the configured domain and the
		// module one to ClientConfig.ModuleServer.
		Constants.MAIN_INTERFACE_SERVER = "";
		Constants.MODULE_INTERFACE_SERVER = "";
		assertEquals(ClientConfig.Global_ServerDomain, Constants.getCentralInterfaceServer(app));
		assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(app));
	}

	@Test
	public void roleModulesAreFetchedOnlyWhenAFlagIsOn() throws Exception {
		b.data.getAsJsonObject("start").getAsJsonObject("authControl").addProperty("isEnableRoleControl", false);
		launch();
		// The autoLogin request shows that background start-up work has run before the absence of
		// the role request is checked.
		assertTrue(waitFor(() -> b.had("autoLogin.action").size() > 0));
		assertTrue(b.had("getRoleDisableModule").isEmpty());
		assertNull(ClientConfig.roleDisabledModules);
	}

	@Test
	public void httpErrorEndsWithOnAfterAndCancelledTagDeliversNothing() throws Exception {
		List<String> calls = new ArrayList<>();
		// A path the stub has no reply for: onError, then onAfter, and no onResponse.
		HttpManager.postAsync("http://api.appserver.example/app/none", "{}", new HttpManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				calls.add("error");
			}

			public void onResponse(String response) {
				calls.add("response");
			}

			public void onAfter() {
				calls.add("after");
			}
		});
		assertTrue(waitFor(() -> calls.contains("after")));
		assertEquals("[error, after]", calls.toString());

		calls.clear();
		Object tag = new Object();
		HttpManager.postAsync("http://api.appserver.example/app/user_auth!isEnableAuthControl", "{}", new HttpManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				calls.add("error");
			}

			public void onResponse(String response) {
				calls.add("response");
			}
		}, tag);
		// Cancelled right after posting. Within 500 ms no callback fires.
		HttpManager.cancelTag(tag);
		idle(500);
		assertTrue(calls.isEmpty());
	}

	@Test
	public void loginCancelGoesOnToHome() {
		Intent i = new Intent(app, LoginUI.class).putExtra("BName", " 取消").putExtra("isCancle", true);
		LoginUI ui = Robolectric.buildActivity(LoginUI.class, i).setup().get();
		// The leading space of " 取消" is gone from the button label.
		assertEquals("取消", ((Button) ui.tbGetButtonLeft()).getText().toString());
		ui.tbGetButtonLeft().performClick();
		assertEquals(HomeUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
	}
}
