package net.cydatix.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
 * answer and handlerResult turns it into the result kept for getHandleResult.
 */
public abstract class BaseAPI {
	protected Context context;
	protected Object params;
	private String url;
	private Object handleResult;

	public BaseAPI(Context context) {
		this(context, null);
	}

	public BaseAPI(Context context, Object params) {
		this.context = context;
		this.params = params;
	}

	public void setMethod(String url) {
		this.url = url;
	}

	public Object getHandleResult() {
		return handleResult;
	}

	public boolean doGet() throws Exception {
		return request("GET", null);
	}

	// 表单参数只来自 List<NameValuePair>（PostTmpAPI）；其它接口的参数已拼在 URL 上
	public boolean doPost() throws Exception {
		String form = null;
		if (params instanceof List && !((List<?>) params).isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (List<?>) params) {
				NameValuePair pair = (NameValuePair) o;
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			form = sb.toString();
		}
		return request("POST", form);
	}

	private boolean request(String method, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return false;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			handleResult = handlerResult(new JSONObject(buf.toString("UTF-8")));
			return true;
		} finally {
			conn.disconnect();
		}
	}

	public abstract Object handlerResult(JSONObject json) throws JSONException;
}
