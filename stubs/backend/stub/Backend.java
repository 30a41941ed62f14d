package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (every fixed host the code posts to). It listens on 127.0.0.1 and is
 * used as the JVM's HTTP proxy, so each request arrives here whatever its host, and is routed by the
 * end of its path. State lives in memory, seeded from the *.json files of a data folder; the area
 * classes (*Routes) answer from it and from the requests already had.
 */
public class Backend {

	/** An endpoint: returns a String sent as it is, a byte[], or an object sent as JSON. */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** One request as the app sent it. */
	public static class Req {
		public String path;
		public Map<String, String> query = new LinkedHashMap<>();
		public Map<String, String> form = new LinkedHashMap<>();
		public byte[] raw;
		public String body;
		private JsonObject json;

		/** The body as a JSON object, or an empty one when it is not JSON. */
		public JsonObject json() {
			if (json == null) {
				try {
					JsonElement e = JsonParser.parseString(body);
					json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
				} catch (Exception ex) {
					json = new JsonObject();
				}
			}
			return json;
		}

		/** A parameter from the form, the query or the JSON body, in that order; "" when absent. */
		public String param(String name) {
			if (form.containsKey(name)) return form.get(name);
			if (query.containsKey(name)) return query.get(name);
			JsonElement e = json().get(name);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
	}

	public static final Gson GSON = new Gson();
	public final JsonObject data = new JsonObject();
	public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private HttpServer server;

	/** Seeds the state from every *.json file in dataDir and starts listening on a free port. */
	public static Backend start(File dataDir) throws IOException {
		Backend b = new Backend();
		File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
		if (files != null) {
			for (File f : files) {
				JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) b.data.add(e.getKey(), e.getValue());
			}
		}
		StartRoutes.register(b);
		MemberCardRoutes.register(b);
		SnsbRoutes.register(b);
		SnscRoutes.register(b);
		VideoRoutes.register(b);
		PushRoutes.register(b);
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		b.server.createContext("/", b::serve);
		b.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		b.server.start();
		return b;
	}

	/** Points the JVM's HTTP clients at this server. */
	public Backend useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Answers requests whose path ends with pathEnd. */
	public void on(String pathEnd, Route r) {
		routes.put(pathEnd, r);
	}

	/** The requests whose path ends with pathEnd, oldest first. */
	public List<Req> had(String pathEnd) {
		List<Req> l = new ArrayList<>();
		synchronized (requests) {
			for (Req r : requests) if (r.path.endsWith(pathEnd)) l.add(r);
		}
		return l;
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		URI uri = ex.getRequestURI();
		r.path = uri.getPath();
		parse(uri.getRawQuery(), r.query);
		r.raw = ex.getRequestBody().readAllBytes();
		r.body = new String(r.raw, StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("form-urlencoded")) parse(r.body, r.form);
		requests.add(r);
		int status = 200;
		byte[] out;
		Route route = null;
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			if (r.path.endsWith(e.getKey())) route = e.getValue();
		}
		try {
			Object o = route == null ? null : route.handle(r);
			if (route == null) status = 404;
			out = o == null ? new byte[0] : o instanceof byte[] ? (byte[]) o
					: (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
