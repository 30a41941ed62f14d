package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the video servers - the web video list and category pages (whose links call the
 * app's videoDetail(id)), a video's details, the advert (a plain ad stand-in) and video actions
 * (optype 1 play, 2 collect), which count on the video and are refused for an unknown one.
 * State is data.video: categories, videos (id, name, url, category, playnum, collectnum), advert.
 */
class VideoRoutes {

	static void register(Backend b) {
		b.on("video!listLayOut.action", r -> {
			StringBuilder s = new StringBuilder("<html><body>");
			String cat = r.param("category");
			for (JsonElement e : v(b).getAsJsonArray("videos")) {
				JsonObject o = e.getAsJsonObject();
				if (cat.isEmpty() || cat.equals(o.get("category").getAsString()))
					s.append("<p><a href=\"javascript:video.videoDetail('").append(o.get("id").getAsInt())
							.append("')\">").append(o.get("name").getAsString()).append("</a></p>");
			}
			return s.append("</body></html>").toString();
		});
		b.on("category!list.action", r -> {
			StringBuilder s = new StringBuilder("<html><body>");
			for (JsonElement e : v(b).getAsJsonArray("categories"))
				s.append("<p><a href=\"video!listLayOut.action?category=").append(e.getAsString()).append("\">")
						.append(e.getAsString()).append("</a></p>");
			return s.append("</body></html>").toString();
		});
		b.on("video!getVideoDetail.action", r -> {
			JsonObject o = find(b, r.param("videoid"));
			JsonObject d = new JsonObject();
			d.add("name", o.get("name"));
			d.add("url", o.get("url"));
			return d;
		});
		b.on("VideoB/GetAdvert", r -> v(b).get("advert"));
		b.on("VideoB/SetVideoAction", r -> {
			JsonObject o = find(b, r.param("videoid"));
			String n = "2".equals(r.param("optype")) ? "collectnum" : "playnum";
			o.addProperty(n, o.get(n).getAsInt() + 1);
			JsonObject d = new JsonObject();
			d.addProperty("code", 0);
			return d;
		});
	}

	static JsonObject v(Backend b) {
		return b.data.getAsJsonObject("video");
	}

	/** The video with that id; an unknown id fails the request (HTTP 500). */
	static JsonObject find(Backend b, String id) {
		for (JsonElement e : v(b).getAsJsonArray("videos"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		throw new IllegalArgumentException("no video " + id);
	}
}
