package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in: the social circles (snsc) server - joining a circle, the messages about a user
 * (comments on their topics), read marks, reports, deleting, liking and pinning topics. State is
 * data.snsc: circles (members, applies), topics (likes, istop), comments (read), reports.
 */
class SnscRoutes {

	static void register(Backend b) {
		// form fields; the screen reads {"Result":"true"/"false","Notice":...}
		b.on("JoinCircles", r -> {
			JsonObject c = find(b, "circles", "cid", r.param("CID"));
			int uid = Integer.parseInt(r.param("UID"));
			String notice;
			boolean ok = c != null && !c.getAsJsonArray("members").contains(num(uid));
			if (c == null) notice = "圈子不存在";
			else if (!ok) notice = "您已是该圈子成员";
			else if (c.get("verify").getAsBoolean()) {
				JsonObject a = new JsonObject();
				a.addProperty("uid", uid);
				a.addProperty("remark", r.param("remark"));
				c.getAsJsonArray("applies").add(a);
				notice = "申请已提交，请等待圈主审核";
			} else {
				c.getAsJsonArray("members").add(uid);
				notice = "已加入" + c.get("name").getAsString();
			}
			JsonObject o = new JsonObject();
			o.addProperty("Result", String.valueOf(ok));
			o.addProperty("Notice", notice);
			return o;
		});
		// comments by others on the user's topics in the circle
		b.on("MessageAboutMe", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject[] tc : aboutMe(b, r)) {
				JsonObject m = new JsonObject();
				m.add("id", tc[1].get("id"));
				m.add("mid", tc[0].get("mid"));
				m.add("userName", tc[1].get("name"));
				m.add("content", tc[1].get("content"));
				m.add("topicContent", tc[0].get("content"));
				m.add("time", tc[1].get("time"));
				list.add(m);
			}
			return resp(true, "", list);
		});
		b.on("MessageCommentsIsRead", r -> {
			for (JsonObject[] tc : aboutMe(b, r)) tc[1].addProperty("read", true);
			return resp(true, "", new JsonObject());
		});
		b.on("MessageAboutMeCount", r -> {
			int n = 0;
			for (JsonObject[] tc : aboutMe(b, r)) if (!tc[1].get("read").getAsBoolean()) n++;
			return resp(true, "", String.valueOf(n));
		});
		b.on("MessageReport", r -> {
			if (topic(b, r) == null) return resp(false, "话题不存在", null);
			JsonObject rep = new JsonObject();
			for (String k : new String[]{"cid", "mid", "uid", "reason", "remark"}) rep.addProperty(k, r.param(k));
			data(b).getAsJsonArray("reports").add(rep);
			return resp(true, "举报成功，我们会尽快处理", null);
		});
		// only the author or the circle's owner may delete
		b.on("MessageDelete", r -> {
			JsonObject t = topic(b, r);
			if (t == null) return resp(false, "话题不存在", null);
			JsonObject c = find(b, "circles", "cid", r.param("cid"));
			String uid = r.param("uid");
			if (!t.get("uid").getAsString().equals(uid) && (c == null || !c.get("owner").getAsString().equals(uid)))
				return resp(false, "只有作者或圈主可以删除该话题", null);
			data(b).getAsJsonArray("topics").remove(t);
			return resp(true, "删除成功", null);
		});
		b.on("MessageThumbup", r -> {
			JsonObject t = topic(b, r);
			if (t == null) return resp(false, "话题不存在", null);
			JsonArray likes = t.getAsJsonArray("likes");
			int uid = Integer.parseInt(r.param("uid"));
			if (!likes.contains(num(uid))) likes.add(uid);
			return resp(true, "", null);
		});
		b.on("MessageTop", r -> {
			JsonObject t = topic(b, r);
			if (t == null) return resp(false, "话题不存在", null);
			t.addProperty("istop", Integer.parseInt(r.param("istop")));
			return resp(true, "1".equals(r.param("istop")) ? "置顶成功" : "已取消置顶", r.param("istop"));
		});
	}

	static JsonObject resp(boolean ok, String notice, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", ok ? 1 : 0);
		o.addProperty("notice", notice);
		o.add("data", Backend.GSON.toJsonTree(data));
		return o;
	}

	static JsonObject data(Backend b) {
		return b.data.getAsJsonObject("snsc");
	}

	static JsonElement num(int n) {
		return new JsonPrimitive(n);
	}

	static JsonObject find(Backend b, String list, String key, String value) {
		for (JsonElement e : data(b).getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	static JsonObject topic(Backend b, Backend.Req r) {
		JsonObject t = find(b, "topics", "mid", r.param("mid"));
		return t != null && t.get("cid").getAsString().equals(r.param("cid")) ? t : null;
	}

	/** {topic, comment} pairs: others' comments on uid's topics in circle cid */
	static List<JsonObject[]> aboutMe(Backend b, Backend.Req r) {
		List<JsonObject[]> l = new ArrayList<>();
		String uid = r.param("uid");
		for (JsonElement ce : data(b).getAsJsonArray("comments")) {
			JsonObject c = ce.getAsJsonObject();
			JsonObject t = find(b, "topics", "mid", c.get("mid").getAsString());
			if (t != null && t.get("cid").getAsString().equals(r.param("cid")) && t.get("uid").getAsString().equals(uid)
					&& !c.get("uid").getAsString().equals(uid)) l.add(new JsonObject[]{t, c});
		}
		return l;
	}
}
