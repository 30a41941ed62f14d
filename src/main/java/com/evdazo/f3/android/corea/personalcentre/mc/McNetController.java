/*
 * Sends the member-card screens' requests to one backend and hands each reply to a caller-supplied
 * ResultCallback, so nothing here returns server data or keeps state between calls. Most methods
 * follow one pattern: fill a HashMap with the fixed client and ecid fields plus their own
 * arguments, turn it into JSON with Gson, append an endpoint path to HOST_ADDRESS, and call
 * HttpManager.postAsync with the URL, body, callback and tag. The tag matters beyond that call,
 * because destroyAllTask later cancels by the same object. Bodies that carry a pay password are
 * RSA-encrypted with PUBLIC_KEY and posted as bytes, and getPurchaseBalanceInfoNew adds an MD5
 * signature field. createAliPayUrl and viewCardDetail build query-string URLs instead of posting
 * JSON.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.content.Context;

import com.google.gson.Gson;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.MD5Utils;
import com.evdazo.f3.android.util.RSAUtils;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec690552.android.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class McNetController {
	/**
	 * Base that every endpoint path in this class is appended to, except viewCardDetail, which
	 * starts from its own host.
	 */
	private static final String HOST_ADDRESS = "http://member.example/";
	/**
	 * Kept as a String because it goes straight into the string map; getShops, getOrderHistory,
	 * getPointHistory and getExperienceHistory all send it, so changing it resizes every paged
	 * list at once.
	 */
	private static final String PAGE_SIZE = "10";

	/**
	 * Key text given to RSAUtils.encryptByPublicKey by postWithRsa, savePayPwd and
	 * rsaEncodeByPubKeyBase64, so all three encrypted paths depend on this single value.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsiBdCx1KOXsYyVCnukPWb15QeqpmtMrF6POd8hd0NGS3igUjPzOlhpJMn+pwoL/pzx55//SYrqM229g2hwQUHCjsefG3toeCuNJCiIbMAxKDe31W+3nKvVBq0tEwIQd8TWw4bgN/avpVaZKY3afFR9OegtRfcVjiX3AnRsaw8cQIDAQAB";

	/**
	 * Cancels through HttpManager by tag; the screens in this package pass themselves as the tag
	 * both when posting and here in onDestroy, so the two must be the same object for the cancel
	 * to match.
	 */
	public static void destroyAllTask(Object tag) {
		HttpManager.cancelTag(tag);
	}
	
	public static void postWithRsa(String url, String bodyStr, final HttpManager.ResultCallback callback, Object tag) throws Exception{
		// getBytes uses the platform default charset, and the encrypted bytes, not JSON text, go
		// to the byte[] overload of postAsync; any encryption failure is thrown to the caller
		// before anything is posted.
		byte[] data = RSAUtils.encryptByPublicKey(bodyStr.getBytes(), PUBLIC_KEY);
		HttpManager.postAsync(url, data, callback, tag);
	}
	
	/**
	 * Nothing is sent here; e.g. orderId 42 yields the host followed by
	 * app/mc_recharge!alipayOrder?client=android&ecid=690552&orderId=42, and the caller decides
	 * how to open it.
	 */
	public static String createAliPayUrl(String orderId){
		StringBuilder sb = new StringBuilder(HOST_ADDRESS);
		sb.append("app/mc_recharge!alipayOrder");
		sb.append("?client=").append("android");
		sb.append("&ecid=").append("690552");
		sb.append("&orderId=").append(orderId);
		return sb.toString();
	}

	
	/**
	 * 获取init data
	 * 
	 * @param userId
	 * @param callback
	 * @param tag
	 */
	public static void getInitData(String userId,
			final HttpManager.ResultCallback callback, Object tag) {
		// The user id goes out under the key termuserId, as in getPurchaseBalanceInfo and
		// getModuleRights, while getProfile and getWaitForConsumeOrder use userId; the server-side
		// key name must match per endpoint.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("termuserId", userId);
		Gson gson = new Gson();
		// Gson writes the map as a flat JSON object of strings, with field order following HashMap
		// iteration rather than put order; with Gson's default settings a null value leaves its
		// key out of the JSON.
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->getInitData Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_card_set!initCardSet.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @param callback
	 * @param tag
	 * @param operType
	 */
	public static void getCaptcha(String phone,
			HttpManager.ResultCallback callback, Object tag, int operType) {
		// Unlike getCard, the operation type comes from the caller and is converted with
		// String.valueOf, e.g. 4 becomes "4"; this method logs nothing.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client",
				"android");
		mapParams.put("ecid", "690552");
		mapParams.put("operType", String.valueOf(operType));
		mapParams.put("phone", phone);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/captcha!getCaptcha.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取会员卡
	 * 
	 * @param cardSetId
	 * @param mcMemberId
	 * @param phone
	 * @param captchaCode
	 * @param callback
	 * @param tag
	 */
	public static void getCard(final String cardSetId, final String mcMemberId,
			final String phone, final String captchaCode,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("cardSetId", cardSetId);
		mapParams.put("phone", phone);
		mapParams.put("captchaCode", captchaCode);
		// Hardcoded to 4 here, while getCaptcha takes the same operType field from its int
		// argument.
		mapParams.put("operType", "4");
		// The phone number is sent twice, as phone and again as membername.
		mapParams.put("membername", phone);
		mapParams.put("memberId", mcMemberId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->getCard Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_member!getCard.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取使用说明
	 * 
	 * @param cardSetId
	 * @param callback
	 * @param tag
	 */
	public static void getManual(String cardSetId,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// Only the card set id is sent besides the fixed fields; the reply is read by
		// MemberShipCartManualInfoUI as a plain string.
		mapParams.put("cardSetId", cardSetId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->getManual Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_card_set!getExplain.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取优惠商圈
	 * 
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void getShops(String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// Always asks for page 1 since there is no page argument, so only the first PAGE_SIZE
		// shops are requested.
		mapParams.put("curPage", "1");
		mapParams.put("pageSize", PAGE_SIZE);
		// The memberId argument travels under the key cardSetId; MemberShipCartShopsUI fills it
		// from its member_id intent extra.
		mapParams.put("cardSetId", memberId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->getShops Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_store!page.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取个人详情
	 * 
	 * @param userId
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void getProfile(String userId, String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("userId", userId);
		mapParams.put("memberId", memberId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->getProfile Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		// Paths in this class mix forms with and without the .action suffix; each is sent exactly
		// as written, so a path must be copied verbatim when adding an endpoint.
		url.append("app/mc_member!getProfile");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 提交个人详情
	 * 
	 * @param name
	 * @param remark
	 * @param mobile
	 * @param captcha
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void submitProfile(String name, String remark,
			String mobile, String captcha, String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		// Every profile field is prefixed with member, and the captcha code travels in the same
		// body, so all six values must be present together for one save.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		mapParams.put("memberName", name);
		mapParams.put("memberRemark", remark);
		mapParams.put("memberMobile", mobile);
		mapParams.put("captchaCode", captcha);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->submitProfile Params: " + paramStr);

		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_member!saveProfile");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 保存会员姓名
	 * 
	 * @param name
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void saveUserName(String name, String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// Sends only the id and name, a subset of submitProfile's fields, with no captcha.
		mapParams.put("memberId", memberId);
		mapParams.put("memberName", name);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		LogManager.d("UI--->submitProfile Params: " + paramStr);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_member!saveMemberName");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取我的账户
	 * 
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void getMineBalance(String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// The account balance is looked up by member id alone, plus the fixed client fields.
		mapParams.put("memberId", memberId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_member!getAccountBalance");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取充值或消费记录
	 * 
	 * @param curPage
	 * @param memberId
	 * @param type
	 * @param callback
	 * @param tag
	 */
	public static void getOrderHistory(final int curPage, String memberId,
			final String type, final HttpManager.ResultCallback callback,
			Object tag) {
		// type is passed through unchanged to choose the record kind, and curPage is stringified,
		// e.g. 2 goes out as "2" beside pageSize "10".
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		mapParams.put("type", type);
		mapParams.put("curPage", String.valueOf(curPage));
		mapParams.put("pageSize", PAGE_SIZE);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_recharge!listRechargeRecord");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取积分列表
	 * 
	 * @param curPage
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void getPointHistory(int curPage, String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		// Same paged shape as getOrderHistory but without a type field and against the point-log
		// endpoint.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		mapParams.put("curPage", String.valueOf(curPage));
		mapParams.put("pageSize", PAGE_SIZE);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_point_log!listPointLog");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 加载经验列表
	 * 
	 * @param curPage
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void getExperienceHistory(int curPage, String memberId,
			final HttpManager.ResultCallback callback, Object tag) {
		// Identical body to getPointHistory; only the endpoint path differs.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		mapParams.put("curPage", String.valueOf(curPage));
		mapParams.put("pageSize", PAGE_SIZE);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_experience_level!listExperience");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取可充值的数据
	 * 
	 * @param callback
	 * @param tag
	 */
	public static void getInitRechargeData(final HttpManager.ResultCallback callback,
			Object tag) {
		// No user field is sent, so the recharge options come back the same for every member.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_recharge!getInitRechargeInfo");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 提交充值信息
	 * 
	 * @param rechargePointSetId
	 * @param memberId
	 * @param callback
	 * @param tag
	 */
	public static void submitRechargeOrder(String rechargePointSetId,
			String memberId, final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("rechargePointSetId", rechargePointSetId);
		mapParams.put("memberId", memberId);
		// The pay method is fixed at "1"; callers cannot choose another.
		mapParams.put("payMethod", "1");
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_recharge!submitRechargeOrder");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 加载等级列表
	 * 
	 * @param cardSetId
	 * @param callback
	 * @param tag
	 */
	public static void getExperienceLevel(String cardSetId,
			HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("cardSetId", cardSetId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_experience_level!page.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取待消费的订单
	 * 
	 * @param userId
	 * @param callback
	 * @param tag
	 */
	public static void getWaitForConsumeOrder(String userId,
			HttpManager.ResultCallback callback, Object tag) {
		// Uses the key userId, not termuserId, for the same kind of id.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("userId", userId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_recharge!getWaitForConsumeOrder");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取等级权益
	 * 
	 * @param callback
	 * @param tag
	 */
	public static void getGradeRights(HttpManager.ResultCallback callback, Object tag) {
		// Only the fixed client fields are sent, so the reply does not depend on any user.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_module_rights!getGradeRights");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 保存支付密码
	 * 
	 * @param userId
	 * @param pwd
	 * @param pwdConfirm
	 * @param captcha
	 * @param callback
	 * @param tag
	 */
	public static void savePayPwd(String userId, String pwd, String pwdConfirm,
			String captcha, HttpManager.ResultCallback callback, Object tag) throws Exception {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("userId", userId);
		mapParams.put("payPassword", pwd);
		mapParams.put("confirmPayPassword", pwdConfirm);
		mapParams.put("captchaCode", captcha);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		// The whole JSON, both password fields included, is encrypted before posting; unlike
		// payOfflineConsumeOrder, an encryption exception leaves this method through its throws
		// clause and the callback is not told.
		byte[] data = RSAUtils.encryptByPublicKey(paramStr.getBytes(), PUBLIC_KEY);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_member!savePayPassword");
		HttpManager.postAsync(url.toString(), data, callback, tag);
	}

	/**
	 * 获取用户余额信息
	 * 
	 * @param userId
	 * @param type
	 * @param callback
	 * @param tag
	 */
	public static void getPurchaseBalanceInfo(String userId, int type,
			HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// The int type is sent as the string field orderType, e.g. 1 becomes "1".
		mapParams.put("termuserId", userId);
		mapParams.put("orderType", String.valueOf(type));
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_purchase_use!init.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}
	
	/**
	 * 根据用户ID 获取用户的信息及优惠情况
	 * @param userId
	 * @param shouldPayMoney 应支付的金额
	 * @param type
	 * @param callback
	 * @param tag
	 * @throws NoSuchAlgorithmException 
	 */
	public static void getPurchaseBalanceInfoNew(String userId,String shouldPayMoney, int type,
			HttpManager.ResultCallback callback, Object tag) throws NoSuchAlgorithmException {
		// final only fixes the reference; the map is still changed below when the signature is
		// added.
		final HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("userId", userId);
		mapParams.put("shouldPayMoney", shouldPayMoney);
		// The signature is computed over the four fields before signature itself is put into the
		// map, so it does not cover its own value; moving the put above this line would change
		// what is signed.
		String sig = MD5Utils.md5Signature(mapParams);
		// A null or empty result is replaced with an empty string so the signature key still
		// appears in the JSON, since a null map value would be dropped by Gson.
		if (StringUtil.isNullOrEmpty(sig)) {
			sig = "";
		}
		mapParams.put("signature", sig);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);

		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_purchase_use!getPayConfig");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取模块优惠信息
	 * 
	 * @param userId
	 * @param callback
	 * @param tag
	 */
	public static void getModuleRights(String userId,
			HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		// Sends the user id as termuserId, like getInitData, to fetch per-member module rights.
		mapParams.put("termuserId", userId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_module_rights!getLevelRightsByMember.action");
		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 获取充值详情
	 * 
	 * @param memberId
	 * @param orderId
	 * @param callback
	 * @param tag
	 */
	public static void getBalanceOrderDetail(String memberId, String orderId,
			HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		// The order id is sent under the bare key id, as in payOfflineConsumeOrder.
		mapParams.put("id", orderId);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);
		url.append("app/mc_recharge!getRechargeDetail");

		HttpManager.postAsync(url.toString(), paramStr, callback, tag);
	}

	/**
	 * 用户支付订单
	 * 
	 * @param memberId
	 * @param orderId
	 * @param pwd
	 * @param appName
	 * @param moduleType
	 * @param callback
	 * @param tag
	 */
	public static void payOfflineConsumeOrder(String memberId, String orderId,String pwd, String appName,
			String moduleType, final HttpManager.ResultCallback callback, Object tag) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("client", "android");
		mapParams.put("ecid", "690552");
		mapParams.put("memberId", memberId);
		mapParams.put("id", orderId);
		mapParams.put("payPassword", pwd);
		mapParams.put("moduleType", moduleType);
		// The app name is sent under the key ecname, next to the fixed ecid.
		mapParams.put("ecname", appName);
		Gson gson = new Gson();
		String paramStr = gson.toJson(mapParams);
		StringBuilder url = new StringBuilder(HOST_ADDRESS);

		url.append("app/mc_recharge!payOfflineConsumeOrder");
		// Any encryption exception is turned into callback.onError with a null Request, so the
		// screen handles it on the same path as a network failure; a null callback is tolerated.
		try {
			postWithRsa(url.toString(), paramStr, callback, tag);
		} catch (Exception e) {
			e.printStackTrace();
			if(callback != null){
				callback.onError(null, e);
			}
		}
	}
	
	/**
	 * 查看会员卡详情
	 * 
	 */
	public static void viewCardDetail(Context context,String cardSetId,
			int type) {
		// Starts from a different host than HOST_ADDRESS and opens a page instead of posting; the
		// int type is appended as decimal text.
		final StringBuilder url = new StringBuilder(
				"http://mobile.example/");
		url.append("wx/mc_weixin!memberExplain.action").append("?cardSetId=")
				.append(cardSetId).append("&ecid=")
				.append("690552").append("&type=").append(type);
		
		// The page title comes from a string resource, so context must be non-null and able to
		// resolve resources.
		Engine.viewUrl(context, url.toString(), context.getString(R.string.membership_card_explain));
	}

	
	/**
	 * Returns null when encryption fails, so callers must check before use.
	 */
	public static String rsaEncodeByPubKeyBase64(String paramStr) {
		String result = null;
		try {
			// Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline, so
			// the result is multi-line text, not a single token.
			result = android.util.Base64.encodeToString(RSAUtils.encryptByPublicKey(paramStr.getBytes(), PUBLIC_KEY), android.util.Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
