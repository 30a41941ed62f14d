/*
 * Robolectric tests that drive McNetController against a Backend started from stubs/data and used
 * as proxy. Each request goes through call, which gives the controller a Cb, waits until the reply
 * reaches the main looper and parses it with Gson. data then checks code 1 and unwraps the data
 * member. The tests cover a new member getting a card and using member calls, billing signatures
 * and RSA encryption, and the card-detail screen with task cancelling.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.ec690552.android.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.Consumer;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class McNetControllerTest {
	Backend b;

	@Before
	public void up() throws Exception {
		// Started before each test and stopped after it, so every test gets its own instance.
		b = Backend.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void down() {
		b.stop();
	}

	/** 等后台线程的回复到主线程 (最多 5 秒) */
	static class Cb extends HttpManager.ResultCallback<String> {
		String body;

		public void onError(Request r, Exception e) {
			// An error also sets body, so call's wait ends on failures too. The test then fails on
			// the code check or in parsing instead of timing out.
			body = "{\"error\":\"" + e + "\"}";
		}

		public void onResponse(String s) {
			// Fails the test if the reply is not delivered on the main thread.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			body = s;
		}
	}

	JsonObject call(Consumer<Cb> c) throws Exception {
		Cb cb = new Cb();
		c.accept(cb);
		// Wait.until fails the test if no body arrives within its limit.
		Wait.until(() -> cb.body != null);
		return JsonParser.parseString(cb.body).getAsJsonObject();
	}

	static JsonObject data(JsonObject o) {
		// The whole reply is the assertion message, so a failure shows what the server sent.
		assertEquals(o.toString(), 1, o.get("code").getAsInt());
		return o.getAsJsonObject("data");
	}

	@Test
	public void newUserGetsCardAndUsesMemberCalls() throws Exception {
		JsonObject m = data(call(cb -> McNetController.getInitData("7001", cb, this))).getAsJsonObject("member");
		String id = m.get("id").getAsString(), phone = "13900000002";
		assertFalse(m.get("hasCard").getAsBoolean());
		call(cb -> McNetController.getCaptcha(phone, cb, this, 4));
		// A wrong captcha "x" is refused with code 0 before the real one is read.
		assertEquals(0, call(cb -> McNetController.getCard("1", id, phone, "x", cb, this)).get("code").getAsInt());
		// The captcha the stub stored for this phone, read straight from its data.
		String code = b.data.getAsJsonObject("mcCaptchas").get(phone).getAsString();
		assertTrue(data(call(cb -> McNetController.getCard("1", id, phone, code, cb, this))).get("hasCard").getAsBoolean());
		call(cb -> McNetController.saveUserName("王五", id, cb, this));
		m = data(call(cb -> McNetController.getProfile("7001", id, cb, this)));
		assertEquals("王五", m.get("name").getAsString());
		assertEquals(phone, m.get("phone").getAsString());
		assertEquals("0.00", data(call(cb -> McNetController.getMineBalance(id, cb, this))).get("balance").getAsString());
		// 经验 620 的会员享银卡权益
		assertEquals(2, call(cb -> McNetController.getModuleRights("5001", cb, this)).getAsJsonArray("data").size());
		assertEquals(1, data(call(cb -> McNetController.getOrderHistory(1, "101", "2", cb, this))).get("totalCount").getAsInt());
		assertEquals(2, data(call(cb -> McNetController.getPointHistory(1, "101", cb, this))).getAsJsonArray("list").size());
		String order = data(call(cb -> McNetController.submitRechargeOrder("1", "101", cb, this))).get("id").getAsString();
		// The pay URL is a fixed query with the order id appended.
		assertEquals("http://member.example/app/mc_recharge!alipayOrder?client=android&ecid=690552&orderId=" + order,
				McNetController.createAliPayUrl(order));
		assertEquals("0", data(call(cb -> McNetController.getBalanceOrderDetail("101", order, cb, this))).get("status").getAsString());
	}

	@Test
	public void billingSignsAndEncryptsAndIsRefused() throws Exception {
		// getPurchaseBalanceInfoNew declares a checked exception, which a Consumer lambda cannot
		// throw, so it is wrapped.
		assertEquals(0, call(cb -> {
			try {
				McNetController.getPurchaseBalanceInfoNew("5001", "58.00", 1, cb, this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).get("code").getAsInt());
		// The expected signature is the MD5 of the parameters in alphabetical key order as
		// key=value pairs joined by "&". %032x restores leading zeros that BigInteger drops.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("client=android&ecid=690552&shouldPayMoney=58.00&userId=5001".getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), b.had("getPayConfig").get(0).param("signature"));
		assertEquals(0, call(cb -> McNetController.payOfflineConsumeOrder("101", "o1", "123456", "F3", "5", cb, this)).get("code").getAsInt());
		// The recorded raw request body is 128 bytes.
		assertEquals(128, b.had("payOfflineConsumeOrder").get(0).raw.length);
		// 超过 117 字节分两块
		assertEquals(256, Base64.decode(McNetController.rsaEncodeByPubKeyBase64(new String(new char[200]).replace('\0', 'a')), Base64.DEFAULT).length);
	}

	@Test
	public void viewCardDetailAndDestroyTask() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// viewCardDetail only starts an activity, read back from the shadow with its title and url
		// extras.
		McNetController.viewCardDetail(a, "2", 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(a.getString(R.string.membership_card_explain), i.getStringExtra("title"));
		assertTrue(i.getStringExtra("url").endsWith("memberExplain.action?cardSetId=2&ecid=690552&type=1"));
		Cb cb = new Cb();
		// The request is tagged "tag" and cancelled straight away. After 500 ms and an idle of the
		// main looper, no callback has filled body.
		McNetController.getShops("1", cb, "tag");
		McNetController.destroyAllTask("tag");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cb.body);
	}
}
