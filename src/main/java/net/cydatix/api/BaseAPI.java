/*
 * Sends one HTTP request to the URL from setMethod and parses the whole answer body as one JSON
 * object, which the subclass's handlerResult turns into the stored result. doPost builds its body
 * from params: a non-empty List becomes a URL-encoded form, a non-null object that is not a List
 * becomes multipart data built from its fields, and otherwise the POST has no body. doGet and
 * doPost return false only when there is no answer stream; other failures are thrown.
 */
package net.cydatix.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every request: the subclass sets the URL with setMethod, doGet/doPost fetch the JSON
 * answer (doPost sends the params in its body) and handlerResult turns it into the result kept for
 * getHandleResult.
 */
public abstract class BaseAPI {
	protected Context context;
	protected Object params;
	private String url;
	/**
	 * Left unchanged when a request fails, so it may still hold an earlier answer.
	 */
	private Object handleResult;

	public BaseAPI(Context context) {
		this(context, null);
	}

	public BaseAPI(Context context, Object params) {
		this.context = context;
		this.params = params;
	}

	/**
	 * Needed before doGet or doPost; a null url makes new URL throw.
	 */
	public void setMethod(String url) {
		this.url = url;
	}

	public Object getHandleResult() {
		return handleResult;
	}

	public boolean doGet() throws Exception {
		return request("GET", null, null);
	}

	// 表单参数来自 List<NameValuePair>（PostTmpAPI）；参数对象的各字段以其字段名作 multipart 上传（File 作文件，String[] 以逗号相连）
	public boolean doPost() throws Exception {
		if (params instanceof List && !((List<?>) params).isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (List<?>) params) {
				NameValuePair pair = (NameValuePair) o;
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Each name and value is percent-encoded as UTF-8 and the pairs are joined with &,
				// a null value sent empty: a=1 and b=null give a=1&b=.
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			return request("POST", sb.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8");
		}
		if (params != null && !(params instanceof List)) {
			String boundary = "----BaseAPI" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Only fields declared by the params object's own class are sent, each under its Java
			// field name.
			for (Field field : params.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				Object value = field.get(params);
				if (value instanceof File) {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getName()
							+ "\"; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					copy(new FileInputStream((File) value), body);
					body.write("\r\n".getBytes("UTF-8"));
				} else if (value != null) {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getName() + "\"\r\n\r\n"
							+ (value instanceof String[] ? TextUtils.join(",", (String[]) value) : value) + "\r\n").getBytes("UTF-8"));
				}
			}
			// When every field was null nothing was written, so the request falls through to a
			// POST with no body.
			if (body.size() > 0) {
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				return request("POST", body.toByteArray(), "multipart/form-data; boundary=" + boundary);
			}
		}
		return request("POST", null, null);
	}

	private boolean request(String method, byte[] body, String type) throws Exception {
		URL u = new URL(url);
		// The multi-argument URI constructor percent-encodes characters such as spaces, and always
		// the % sign, in the path and query, so setMethod needs an unencoded URL; toASCIIString
		// also encodes non-ASCII text.
		URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Codes of 400 and up are read from the error stream, so an error answer is still
			// parsed and can return true.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return false;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			copy(in, buf);
			handleResult = handlerResult(new JSONObject(buf.toString("UTF-8")));
			return true;
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
	}

	/**
	 * Called inside request with the parsed answer; a JSONException it throws reaches the caller
	 * of doGet or doPost.
	 */
	public abstract Object handlerResult(JSONObject json) throws JSONException;
}
