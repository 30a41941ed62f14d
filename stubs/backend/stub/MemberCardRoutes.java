package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in: the member-card server (http://member.example/app/..., McNetController) and its
 * explanation page (http://mobile.example/wx/mc_weixin!memberExplain.action). Card sets with their
 * explanation, shops, experience levels and rights, members with profile, balance, points, experience and
 * records, and the captchas issued live in data (stubs/data/membercard.json). Billing (recharge orders,
 * pay password, purchase info, paying, the Alipay page) is a plain stand-in: orders stay unpaid and
 * payments are refused; RSA-encrypted bodies cannot be read here and are only recorded (b.requests).
 */
class MemberCardRoutes {

	static void register(Backend b) {
		b.on("mc_card_set!initCardSet.action", r -> {
			JsonObject m = find(b, "mcMembers", "userId", r.param("termuserId"));
			if (m == null) { // 首次进入: 建会员档案, 尚未领卡
				m = new JsonObject();
				m.addProperty("id", String.valueOf(100 + arr(b, "mcMembers").size() + 1));
				m.addProperty("userId", r.param("termuserId"));
				m.addProperty("cardSetId", arr(b, "mcCardSets").get(0).getAsJsonObject().get("id").getAsString());
				m.addProperty("hasCard", false);
				m.addProperty("balance", "0.00");
				m.addProperty("points", 0);
				m.addProperty("experience", 0);
				arr(b, "mcMembers").add(m);
			}
			JsonObject d = new JsonObject();
			d.add("cardSet", brief(find(b, "mcCardSets", "id", s(m, "cardSetId"))));
			d.add("member", profile(b, m));
			return ok(d);
		});
		b.on("captcha!getCaptcha.action", r -> {
			String code = String.format("%06d", new Random().nextInt(1000000));
			b.data.getAsJsonObject("mcCaptchas").addProperty(r.param("phone"), code); // 短信发出的验证码
			return res(true, "验证码已发送", null);
		});
		b.on("mc_member!getCard.action", r -> {
			if (!captchaOk(b, r.param("phone"), r.param("captchaCode"))) return res(false, "验证码错误", null);
			JsonObject m = find(b, "mcMembers", "id", r.param("memberId"));
			if (m == null) return res(false, "会员不存在", null);
			m.addProperty("cardSetId", r.param("cardSetId"));
			m.addProperty("phone", r.param("phone"));
			m.addProperty("name", r.param("membername"));
			if (!m.get("hasCard").getAsBoolean()) m.addProperty("cardNo", "1000" + String.format("%05d", m.get("id").getAsInt()));
			m.addProperty("hasCard", true);
			return res(true, "领卡成功", profile(b, m));
		});
		b.on("mc_card_set!getExplain.action", r -> {
			JsonObject c = find(b, "mcCardSets", "id", r.param("cardSetId"));
			return c == null ? res(false, "会员卡不存在", null) : ok(s(c, "explain"));
		});
		b.on("mc_weixin!memberExplain.action", r -> {
			JsonObject c = find(b, "mcCardSets", "id", r.param("cardSetId"));
			return "<html><body><h3>" + (c == null ? "" : s(c, "name")) + "</h3><p>" + (c == null ? "" : s(c, "explain").replace("\n", "<br/>")) + "</p></body></html>";
		});
		b.on("mc_store!page.action", r -> {
			JsonObject c = find(b, "mcCardSets", "id", r.param("cardSetId"));
			return c == null ? res(false, "会员卡不存在", null) : ok(page(c.getAsJsonArray("shops"), r));
		});
		b.on("mc_experience_level!page.action", r -> {
			JsonObject c = find(b, "mcCardSets", "id", r.param("cardSetId"));
			return c == null ? res(false, "会员卡不存在", null) : ok(c.getAsJsonArray("levels"));
		});
		b.on("mc_module_rights!getGradeRights", r -> {
			JsonArray all = new JsonArray();
			for (JsonElement c : arr(b, "mcCardSets")) all.addAll(c.getAsJsonObject().getAsJsonArray("levels"));
			return ok(all);
		});
		b.on("mc_module_rights!getLevelRightsByMember.action", r -> {
			JsonObject m = find(b, "mcMembers", "userId", r.param("termuserId"));
			return m == null ? res(false, "会员不存在", null) : ok(level(b, m).getAsJsonArray("rights"));
		});
		b.on("mc_member!getProfile", r -> member(b, r, m -> ok(profile(b, m))));
		b.on("mc_member!getAccountBalance", r -> member(b, r, m -> ok(profile(b, m))));
		b.on("mc_member!saveMemberName", r -> member(b, r, m -> {
			m.addProperty("name", r.param("memberName"));
			return res(true, "保存成功", profile(b, m));
		}));
		b.on("mc_member!saveProfile", r -> member(b, r, m -> {
			if (!captchaOk(b, r.param("memberMobile"), r.param("captchaCode"))) return res(false, "验证码错误", null);
			m.addProperty("name", r.param("memberName"));
			m.addProperty("remark", r.param("memberRemark"));
			m.addProperty("phone", r.param("memberMobile"));
			return res(true, "保存成功", profile(b, m));
		}));
		b.on("mc_recharge!listRechargeRecord", r -> member(b, r, m -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : list(m, "records")) if (s(e.getAsJsonObject(), "type").equals(r.param("type"))) l.add(e);
			return ok(page(l, r));
		}));
		b.on("mc_point_log!listPointLog", r -> member(b, r, m -> ok(page(list(m, "pointLogs"), r))));
		b.on("mc_experience_level!listExperience", r -> member(b, r, m -> ok(page(list(m, "experienceLogs"), r))));
		b.on("mc_recharge!getRechargeDetail", r -> member(b, r, m -> {
			for (JsonElement e : list(m, "records")) if (s(e.getAsJsonObject(), "id").equals(r.param("id"))) return ok(e);
			JsonObject o = find(b, "mcOrders", "id", r.param("id"));
			return o != null && s(o, "memberId").equals(s(m, "id")) ? ok(o) : res(false, "记录不存在", null);
		}));
		b.on("mc_recharge!getWaitForConsumeOrder", r -> {
			JsonObject m = find(b, "mcMembers", "userId", r.param("userId"));
			JsonArray l = new JsonArray();
			for (JsonElement e : arr(b, "mcOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (m != null && s(o, "memberId").equals(s(m, "id")) && s(o, "type").equals("consume") && s(o, "status").equals("0")) l.add(o);
			}
			return ok(l);
		});
		b.on("mc_recharge!getInitRechargeInfo", r -> ok(arr(b, "mcRechargeSets")));
		// 计费: 订单只建不付
		b.on("mc_recharge!submitRechargeOrder", r -> member(b, r, m -> {
			JsonObject set = find(b, "mcRechargeSets", "id", r.param("rechargePointSetId"));
			if (set == null) return res(false, "充值项不存在", null);
			JsonObject o = new JsonObject();
			o.addProperty("id", "o" + (arr(b, "mcOrders").size() + 1));
			o.addProperty("memberId", s(m, "id"));
			o.addProperty("type", "recharge");
			o.addProperty("money", s(set, "money"));
			o.addProperty("status", "0");
			arr(b, "mcOrders").add(o);
			return res(true, "订单已提交", o);
		}));
		b.on("mc_recharge!alipayOrder", r -> "<html><body>订单 " + r.param("orderId") + " 未支付：暂不支持在线支付</body></html>");
		String refused = "暂不支持支付";
		b.on("mc_member!savePayPassword", r -> res(false, refused, null));
		b.on("mc_purchase_use!init.action", r -> res(false, refused, null));
		b.on("mc_purchase_use!getPayConfig", r -> res(false, refused, null));
		b.on("mc_recharge!payOfflineConsumeOrder", r -> res(false, refused, null));
	}

	/** Response4Java 的应答: code 1 成功 */
	static Map<String, Object> res(boolean success, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", success ? 1 : 0);
		m.put("message", message);
		m.put("data", data);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return res(true, "获取成功", data);
	}

	interface MemberRoute {
		Object handle(JsonObject m) throws Exception;
	}

	static Object member(Backend b, Backend.Req r, MemberRoute f) throws Exception {
		JsonObject m = find(b, "mcMembers", "id", r.param("memberId"));
		return m == null ? res(false, "会员不存在", null) : f.handle(m);
	}

	static boolean captchaOk(Backend b, String phone, String code) {
		JsonObject c = b.data.getAsJsonObject("mcCaptchas");
		if (code.isEmpty() || !c.has(phone) || !c.get(phone).getAsString().equals(code)) return false;
		c.remove(phone);
		return true;
	}

	static JsonObject profile(Backend b, JsonObject m) {
		JsonObject p = m.deepCopy();
		for (String k : new String[] {"records", "pointLogs", "experienceLogs"}) p.remove(k);
		p.addProperty("levelName", s(level(b, m), "name"));
		return p;
	}

	/** 经验够得着的最高等级 */
	static JsonObject level(Backend b, JsonObject m) {
		JsonObject best = null;
		for (JsonElement e : find(b, "mcCardSets", "id", s(m, "cardSetId")).getAsJsonArray("levels")) {
			JsonObject l = e.getAsJsonObject();
			if (l.get("experience").getAsInt() <= m.get("experience").getAsInt()) best = l;
		}
		return best;
	}

	static JsonObject brief(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.remove("shops");
		o.remove("levels");
		return o;
	}

	static JsonObject page(JsonArray all, Backend.Req r) {
		int cur = Math.max(1, num(r.param("curPage"), 1)), size = num(r.param("pageSize"), 10);
		JsonArray l = new JsonArray();
		for (int i = (cur - 1) * size; i < Math.min(all.size(), cur * size); i++) l.add(all.get(i));
		JsonObject p = new JsonObject();
		p.addProperty("totalCount", all.size());
		p.addProperty("curPage", cur);
		p.addProperty("pageSize", size);
		p.add("list", l);
		return p;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static JsonArray arr(Backend b, String key) {
		return b.data.getAsJsonArray(key);
	}

	static JsonArray list(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	static JsonObject find(Backend b, String key, String field, String val) {
		for (JsonElement e : arr(b, key)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(val)) return o;
		}
		return null;
	}

	static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}
}
