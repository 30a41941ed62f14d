package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in for the SNS b server (Constants.SNSB_SERVER_DOMAIN: circle members, quitting a circle, a post's
 * comments, sending a comment, a user by id) and the platform's getUserInfo (a user's profile by number).
 * State: data "snsb" with users, circles (members) and messages (posts; a comment has the post's mid as parentId).
 */
class SnsbRoutes {

	static void register(Backend b) {
		b.on("app_terminal_user!getUserInfo.action", r -> {
			JsonObject u = find(b, "users", "msisdn", r.param("Msisdn"));
			JsonObject out = new JsonObject();
			out.addProperty("code", u != null ? 1 : 0);
			out.addProperty("message", u != null ? "" : "用户不存在");
			out.add("data", u);
			return out;
		});
		b.on("GetUsersByCID", r -> {
			JsonObject c = find(b, "circles", "cid", r.param("CID"));
			JsonArray info = new JsonArray();
			if (c != null) {
				for (JsonElement m : c.getAsJsonArray("members")) info.add(member(find(b, "users", "uid", m.getAsString())));
			}
			return reply(c != null, c != null ? "" : "圈子不存在", info);
		});
		b.on("QuitCircle", r -> {
			JsonObject c = find(b, "circles", "cid", r.param("CID"));
			JsonArray members = c == null ? new JsonArray() : c.getAsJsonArray("members");
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).getAsString().equals(r.param("UID"))) {
					members.remove(i);
					return reply(true, "退出成功", null);
				}
			}
			return reply(false, "你不是该圈子的成员", null);
		});
		b.on("GetCmtsByMID", r -> {
			JsonArray info = new JsonArray();
			for (JsonElement e : snsb(b).getAsJsonArray("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (!m.get("parentId").getAsString().equals(r.param("MID"))) continue;
				JsonObject u = find(b, "users", "uid", m.get("uid").getAsString());
				JsonObject o = new JsonObject();
				o.add("MID", m.get("mid"));
				o.add("UID", m.get("uid"));
				o.add("MContent", m.get("content"));
				o.addProperty("UName", u == null ? "" : u.get("name").getAsString());
				o.addProperty("UAvatar", u == null ? "" : u.get("icon").getAsString());
				o.addProperty("New_UName", u == null ? "" : u.get("name").getAsString());
				o.addProperty("New_UAvatar", u == null ? "" : u.get("icon").getAsString());
				o.add("Parentid", m.get("parentId"));
				o.add("AddTime", m.get("addTime"));
				info.add(o);
			}
			return reply(true, "", info);
		});
		b.on("SendMessage", r -> {
			if (r.param("MContent").isEmpty()) return reply(false, "内容不能为空", null);
			JsonArray all = snsb(b).getAsJsonArray("messages");
			int mid = 0;
			for (JsonElement e : all) mid = Math.max(mid, e.getAsJsonObject().get("mid").getAsInt());
			JsonObject m = new JsonObject();
			m.addProperty("mid", mid + 1);
			m.addProperty("cid", Integer.parseInt(r.param("CID")));
			m.addProperty("uid", Integer.parseInt(r.param("UID")));
			m.addProperty("parentId", Integer.parseInt(r.param("ParentID")));
			m.addProperty("content", r.param("MContent"));
			m.addProperty("addTime", System.currentTimeMillis());
			all.add(m);
			return reply(true, "", null);
		});
		b.on("GetUserByUID", r -> {
			JsonObject u = find(b, "users", "uid", r.param("UID"));
			return reply(u != null, u != null ? "" : "用户不存在", u == null ? null : member(u));
		});
	}

	static JsonObject snsb(Backend b) {
		return b.data.getAsJsonObject("snsb");
	}

	/** The entry of list whose key equals value, or null. */
	static JsonObject find(Backend b, String list, String key, String value) {
		for (JsonElement e : snsb(b).getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	static JsonObject reply(boolean ok, String notice, JsonElement info) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", ok);
		o.addProperty("Notice", notice);
		if (info != null) o.add("Info", info);
		return o;
	}

	/** A user as the SNS server lists it: the number is masked unless the user made it public. */
	static JsonObject member(JsonObject u) {
		String num = u.get("msisdn").getAsString();
		boolean pub = u.get("phonePublic").getAsInt() == 1;
		String name = u.get("name").getAsString();
		JsonObject o = new JsonObject();
		o.add("UID", u.get("uid"));
		o.addProperty("UType", 0);
		o.addProperty("IsClientUser", true);
		o.addProperty("Msisdn", pub ? num : num.substring(0, 3) + "****" + num.substring(num.length() - 4));
		o.addProperty("OriginalMsisdn", num);
		o.addProperty("UserName", name);
		o.addProperty("New_UserName", name);
		o.addProperty("AvatarImgUrl", u.get("icon").getAsString());
		o.addProperty("New_AvatarImgUrl", u.get("icon").getAsString());
		o.addProperty("Gender", u.get("sex").getAsInt() == 1 ? 1 : 0);
		o.add("New_Gender", u.get("sex"));
		o.addProperty("ispublic", pub ? 1 : 0);
		o.addProperty("New_ispublic", pub ? 1 : 0);
		o.add("New_Signature", u.get("signature"));
		o.add("City", u.get("city"));
		o.add("Company", u.get("company"));
		o.add("Address", u.get("address"));
		o.add("New_Address", u.get("address"));
		o.add("Position", u.get("occupation"));
		o.addProperty("QQ", "");
		o.addProperty("Email", "");
		return o;
	}
}
