/*
 * Sends blocking HTTP POSTs and turns the replies into results. The JSON overload returns the
 * parsed reply. The form overload parses the XML reply into a Response through the overridable
 * parseXML. The package-level form and post helpers are also used by ResponseJsonClient. A
 * Response object acts both as the caller and as the result holder (result, notice and tag), so a
 * subclass can override parseXML and put extra data in the tag.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;

import com.evdazo.f3.android.util.base.StringUtil;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 同步接口调用（须在子线程调用）：JSON请求得JSON回复；表单请求得XML回复，由parseXML解析。
 * XML回复的默认节点：<Result>true|false</Result> 结果，<Notice>...</Notice> 提示，
 * 例如 <Response><Result>true</Result><Notice>成功</Notice>...</Response>
 */
public class Response {
	private boolean result;
	private String notice;
	private Object tag;

	/** POST JSON，返回回复的JSON；失败返回null */
	public JSONObject execute(String url, JSONObject json) {
		try {
			// Any failure, whether network, HTTP status or invalid JSON, is logged and becomes
			// null, so callers check only for null.
			return new JSONObject(post(url, "application/json; charset=utf-8", json.toString()));
		} catch (Exception e) {
			LogManager.logEx(e);
			return null;
		}
	}

	/** POST表单，返回parseXML解析XML回复得到的Response */
	public Response execute(String url, ContentValues params) throws Exception {
		String xml = post(url, "application/x-www-form-urlencoded; charset=utf-8", form(params));
		// Unlike the JSON overload, network and XML errors propagate to the caller. The reply text
		// is re-encoded as UTF-8 for the parser.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return parseXML(document);
	}

	/** 解析XML回复，子类按需重写；默认只读默认节点 */
	public Response parseXML(Document document) {
		// Fills a new Response rather than this one, so the calling instance is left unchanged.
		Response response = new Response();
		getDefaultNode(document, response);
		return response;
	}

	/** 读默认节点 <Result>、<Notice> 到response */
	public void getDefaultNode(Document document, Response response) {
		String r = getNodeByTagName(document, "Result");
		// Accepts "true" in any letter case or "1". Anything else, including a missing tag, gives
		// false: "TRUE" gives true and "yes" gives false.
		response.setResult("true".equalsIgnoreCase(r) || "1".equals(r));
		response.setNotice(getNodeByTagName(document, "Notice"));
	}

	/** 第一个该名节点的文本，无则null */
	public String getNodeByTagName(Document document, String tag) {
		NodeList list = document.getElementsByTagName(tag);
		// Reads only the first element with that name anywhere in the document. getTextContent
		// joins all text beneath it.
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/** 校验码：参数按名排序，值依次相连后取MD5 */
	public static String getVerify(ContentValues params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			// Only the values are joined; the keys just set the order. For example, {b=2, a=1}
			// hashes "12". A null value appends "null".
			sb.append(params.getAsString(k));
		}
		return StringUtil.toMD5(sb.toString());
	}

	static String form(ContentValues params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String k : params.keySet()) {
			String v = params.getAsString(k);
			// Keys and values are URL-encoded, and a null value is sent as empty. For example,
			// {q=a b, x=null} becomes "q=a+b&x=", in whatever order ContentValues returns its
			// keys.
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(k, "UTF-8")).append('=')
					.append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
		}
		return sb.toString();
	}

	/** POST body，返回回复原文；HTTP错误时抛IOException */
	static String post(String url, String type, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting times out after 20 s, and each read after 30 s.
			c.setConnectTimeout(20000);
			c.setReadTimeout(30000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", type);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = c.getResponseCode();
			// Any status of 300 or above throws. For example, 404 gives IOException("HTTP 404").
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the whole body into memory until read returns -1, then decodes it as UTF-8.
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			in.close();
			return b.toString("UTF-8");
		} finally {
			// Runs on every path, whether the request returns or throws.
			c.disconnect();
		}
	}
}
