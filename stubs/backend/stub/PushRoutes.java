package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Backend stand-in: the push service's server (PushB: push key, binding, pending notices, message
 * download), PushA's file download, and the plain image files AsyncImageLoader fetches (paths
 * ending in a name under "images"). State: "push" in stubs/data/push.json.
 */
class PushRoutes {

	static void register(Backend b) {
		// the Baidu push key, DES-encrypted with "zstf3" (zero-padded to 8 bytes), Base64
		b.on("/PushB/GetECParams", r -> Collections.singletonMap("baiduapikey", des(push(b).get("baiduApiKey").getAsString(), "zstf3")));
		// the device's binding: kept per login
		b.on("/PushB/SyncPushNotification", r -> {
			if (r.param("baidu_channelid").isEmpty()) return xml(false, "缺少channelid", "");
			JsonObject o = new JsonObject();
			o.addProperty("channelid", r.param("baidu_channelid"));
			o.addProperty("userid", r.param("baidu_userid"));
			push(b).getAsJsonObject("bindings").add(r.param("LoginMsisdn"), o);
			return xml(true, "成功", "");
		});
		// the notices waiting for a login; handed out once
		b.on("/PushB/SearchNMSPushs", r -> {
			JsonElement list = push(b).getAsJsonObject("pending").remove(r.param("LoginMsisdn"));
			StringBuilder sb = new StringBuilder();
			if (list != null)
				for (JsonElement e : list.getAsJsonArray())
					sb.append("<NMSPush><FromUser>").append(esc(e.getAsJsonObject().get("fromuser").getAsString()))
							.append("</FromUser><NMSID>").append(esc(e.getAsJsonObject().get("nmsid").getAsString())).append("</NMSID></NMSPush>");
			return xml(true, "成功", sb.toString());
		});
		// one message's content
		b.on("/PushB/ReceiveNMSContent", r -> {
			JsonElement c = push(b).getAsJsonObject("messages").get(r.param("NMSID"));
			return c == null ? xml(false, "消息不存在", "") : xml(true, "成功", "<Content>" + esc(c.getAsString()) + "</Content>");
		});
		// a file by id (form FileID or query fileid), Base64 in FileData
		b.on("/PushA/File", r -> {
			String id = r.param("FileID").isEmpty() ? r.param("fileid") : r.param("FileID");
			JsonElement f = push(b).getAsJsonObject("files").get(id);
			return f == null ? xml(false, "文件不存在", "") : xml(true, "成功", "<FileData>" + f.getAsString() + "</FileData>");
		});
		// plain image files, one route per name in "images"
		if (b.data.has("push"))
			for (String name : push(b).getAsJsonObject("images").keySet())
				b.on("/" + name, r -> Base64.getDecoder().decode(push(b).getAsJsonObject("images").get(name).getAsString()));
	}

	static JsonObject push(Backend b) {
		return b.data.getAsJsonObject("push");
	}

	static String xml(boolean ok, String notice, String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><Result>" + ok + "</Result><Notice>" + notice + "</Notice>" + body + "</Response>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String des(String plain, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8))));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}
