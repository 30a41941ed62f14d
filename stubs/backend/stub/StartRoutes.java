package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in: the Start area's endpoints (client parameters, silent registration, third-party
 * keys, role control, auto-login, push binding, visit info, crash logs, the @-me list). State is
 * data "start" (stubs/data/start.json): its users are the EC's users; registration adds or binds the
 * device's user, auto-login finds the user by the device's IMEI. FrameworkA form endpoints answer XML
 * with <Result> and <Notice>; the others answer JSON.
 */
class StartRoutes {

	static void register(Backend b) {
		JsonObject s = b.data.getAsJsonObject("start");
		b.on("/FrameworkA/GetAppConfig", r -> {
			StringBuilder x = new StringBuilder();
			for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("clientParams").entrySet()) {
				x.append('<').append(e.getKey()).append('>').append(e.getValue().getAsString()).append("</").append(e.getKey()).append('>');
			}
			return xml(true, "", x.toString());
		});
		b.on("/FrameworkA/RegistMobileClient", r -> {
			synchronized (s) {
				JsonObject u = find(s, "imsi", r.param("IMSI"));
				if (u == null) u = find(s, "imei", r.param("IMEI"));
				if (u == null) {
					int max = 0;
					for (JsonElement e : s.getAsJsonArray("users")) max = Math.max(max, e.getAsJsonObject().get("userId").getAsInt());
					u = new JsonObject();
					u.addProperty("userId", String.valueOf(max + 1));
					u.addProperty("password", Integer.toString((r.param("IMEI") + max).hashCode() & 0xfffff, 36));
					u.addProperty("imsi", r.param("IMSI"));
					u.addProperty("msisdn", "");
					u.addProperty("userName", "");
					u.addProperty("roleId", "");
					s.getAsJsonArray("users").add(u);
				}
				u.addProperty("imei", r.param("IMEI"));
				return xml(true, "注册成功", "<UserId>" + str(u, "userId") + "</UserId><Password>" + str(u, "password") + "</Password>");
			}
		});
		b.on("/FrameworkA/GetThirdPartConfig", r -> {
			JsonObject d = s.getAsJsonObject("thirdPart").deepCopy();
			for (String k : new String[] { "sinaWeiBoDeveloperAccount", "weixinDeveloperAccount", "qqDeveloperAccount", "baiduDeveloperAccount" }) {
				d.addProperty(k, des(d.get(k).getAsString()));
			}
			return reply("message", 1, d);
		});
		b.on("user_auth!isEnableAuthControl", r -> reply("notice", 1, s.get("authControl")));
		b.on("user_auth!getRoleDisableModule", r -> reply("notice", "1", s.get("roleDisabledModules")));
		b.on("app_terminal_login!autoLogin.action", r -> {
			synchronized (s) {
				JsonObject u = find(s, "imei", r.param("IMEI"));
				if (u == null) return reply("message", 0, null);
				JsonObject d = new JsonObject();
				for (String k : new String[] { "userId", "msisdn", "userName", "roleId" }) d.add(k, u.get(k));
				return reply("message", 1, d);
			}
		});
		b.on("/FrameworkA/UpdateBaiduPushParams", r -> {
			synchronized (s) {
				JsonObject u = find(s, "userId", r.param("UserId"));
				if (u == null) return xml(false, "用户不存在", "");
				u.addProperty("channelId", r.param("ChannelId"));
				return xml(true, "", "");
			}
		});
		b.on("/FrameworkA/UpdateECClientVisitInfo", r -> append(s, "visits", r));
		b.on("/FrameworkA/AppLog", r -> append(s, "crashLogs", r));
		b.on("/snsc/api/GetUserRelations", r -> {
			long uid = Long.parseLong(r.param("uid"));
			int size = Integer.parseInt(r.param("pageSize"));
			List<JsonObject> l = new ArrayList<>();
			synchronized (s) {
				for (JsonElement e : s.getAsJsonArray("users")) {
					if (e.getAsJsonObject().get("userId").getAsLong() > uid) l.add(e.getAsJsonObject());
				}
			}
			l.sort((a, c) -> Long.compare(a.get("userId").getAsLong(), c.get("userId").getAsLong()));
			JsonArray info = new JsonArray();
			for (JsonObject u : l.subList(0, Math.min(size, l.size()))) {
				JsonObject o = new JsonObject();
				o.add("userId", u.get("userId"));
				o.add("userName", u.get("userName"));
				info.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("Result", true);
			o.addProperty("hasMore", l.size() > size);
			o.add("Info", info);
			return o;
		});
	}

	private static JsonObject find(JsonObject s, String key, String value) {
		if (value == null || value.isEmpty()) return null;
		for (JsonElement e : s.getAsJsonArray("users")) {
			if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Keeps the request's fields (or its body) in the list named key. */
	private static String append(JsonObject s, String key, Backend.Req r) {
		synchronized (s) {
			JsonElement e = r.form.isEmpty() ? r.json() : Backend.GSON.toJsonTree(r.form);
			if (!s.has(key)) s.add(key, new JsonArray());
			s.getAsJsonArray(key).add(e);
		}
		return xml(true, "", "");
	}

	private static JsonObject reply(String noticeKey, Object code, JsonElement data) {
		JsonObject o = new JsonObject();
		o.add("code", Backend.GSON.toJsonTree(code));
		o.addProperty(noticeKey, code.toString().equals("1") ? "成功" : "失败");
		if (data != null) o.add("data", data);
		return o;
	}

	private static String xml(boolean result, String notice, String more) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><Result>" + result + "</Result><Notice>" + notice
				+ "</Notice>" + more + "</Response>";
	}

	/** The third-party keys go out DES-encrypted (ECB, PKCS5, key "690552wg"), Base64. */
	static String des(String plain) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("690552wg".getBytes(StandardCharsets.UTF_8), "DES"));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}
