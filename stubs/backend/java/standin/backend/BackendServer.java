// Stands in for the app's server (../shared/protocol.md) on this machine: users, keys, verify codes and
// collections are held in memory, the catalogue comes from catalogue.json, pictures are plain placeholder
// PNGs, and the SMS gateway is stood in by printing "SMS to <mobile>: <code>".
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	private static final String[] FIELDS = { "id,tid,title,time", "id,title,copywriter,publishtime,source", "id,title,desc" };
	private static final String KEYED = "myinfo|upinfo|upavatar|addcollect|mycollect|cancelcollect";
	private static final int PAGE = 10;

	private final HttpServer http;
	private final JsonArray likeList;
	private final Map<String, JsonObject> items = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> resetChecked = new HashSet<>();
	private final List<Entry> collects = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final StringBuilder uris = new StringBuilder();
	private int nextUser = 1, nextEntry = 1;

	static class User {
		String id, key = "", username, nickname, email = "", mobile = "", password, openid;
		Set<String> likes = new LinkedHashSet<>();
		byte[] head;
		int headVersion;
	}

	static class Entry {
		int id, type;
		String userId;
		long addtime;
		JsonObject item;
	}

	private BackendServer(int port) throws IOException {
		JsonObject cat = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/catalogue.json"), UTF_8)).getAsJsonObject();
		likeList = cat.getAsJsonArray("likes");
		for (JsonElement e : cat.getAsJsonArray("items"))
			items.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Every request URI received so far, one a line: what a proxy or a server log would keep. */
	public synchronized String uris() {
		return uris.toString();
	}

	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) {
		System.out.println("backend stand-in at " + start(Integer.getInteger("backend.port", 8048)).baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
			String base = host != null ? "http://" + host : baseUrl();
			Params p = new Params(ex);
			synchronized (this) {
				uris.append(ex.getRequestURI()).append('\n');
				if (path.startsWith("/pic/")) {
					byte[] img = picture(path.substring(5));
					if (img == null) send(ex, 404, "text/plain", "no such picture".getBytes(UTF_8));
					else send(ex, 200, img[0] == (byte) 0xFF ? "image/jpeg" : img[0] == (byte) 137 ? "image/png" : "application/octet-stream", img);
				} else if (path.startsWith("/app/site/getcontent/id/")) {
					JsonObject it = items.get(path.substring(24));
					if (it == null) send(ex, 404, "text/plain", "no such item".getBytes(UTF_8));
					else send(ex, 200, "text/html; charset=utf-8", page(it, base).getBytes(UTF_8));
				} else if (path.startsWith("/app/site/")) {
					send(ex, 200, "application/json; charset=utf-8", api(path.substring(10), p, base).toString().getBytes(UTF_8));
				} else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private JsonObject api(String action, Params p, String base) {
		String m = p.str("mobile");
		switch (action) {
		case "gettheone": {
			List<JsonObject> of = new ArrayList<>();
			for (JsonObject it : items.values())
				if (it.get("type").getAsString().equals(p.str("type"))) of.add(it);
			int n = p.num("p");
			if (n < 1 || n > of.size()) return error(1, "没有更多内容了");
			JsonObject r = ok("data", itemJson(of.get(n - 1), base));
			r.addProperty("total", of.size());
			return r;
		}
		case "articledetail": {
			JsonObject it = items.get(p.str("id"));
			if (it == null) return error(1, "文章不存在");
			JsonObject d = new JsonObject();
			d.add("id", it.get("id"));
			d.add("title", it.get("title"));
			d.addProperty("thumbnals", pic(base, it, -1));
			d.addProperty("content", base + "/app/site/getcontent/id/" + it.get("id").getAsString());
			return ok("data", d);
		}
		case "likelist": {
			JsonArray a = new JsonArray();
			for (JsonElement name : likeList) {
				JsonObject o = new JsonObject();
				o.add("name", name);
				a.add(o);
			}
			return ok("data", a);
		}
		case "getmobileverifycode": {
			if (!m.matches("1\\d{10}")) return error(1, "请输入正确的手机号");
			if ("1".equals(p.str("type")) && byMobile(m) != null) return error(1, "该手机号已注册");
			if ("2".equals(p.str("type")) && byMobile(m) == null) return error(1, "该手机号尚未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(m, code);
			System.out.println("SMS to " + m + ": " + code);
			return ok();
		}
		case "checkresetcode":
			if (codes.get(m) == null || !codes.get(m).equals(p.str("verify_code"))) return error(1, "验证码错误");
			resetChecked.add(m);
			return ok();
		case "resetpwd": {
			User u = byMobile(m);
			if (u == null || !resetChecked.contains(m)) return error(1, "请先验证手机号");
			if (p.str("password").isEmpty() || !p.str("password").equals(p.str("repassword"))) return error(1, "两次输入的密码不一致");
			u.password = p.str("password");
			resetChecked.remove(m);
			return ok();
		}
		case "register": {
			if (byMobile(m) != null) return error(1, "该手机号已注册");
			if (codes.get(m) == null || !codes.get(m).equals(p.str("verify_code"))) return error(1, "验证码错误");
			if (p.str("password").isEmpty()) return error(1, "请输入密码");
			User u = newUser(m, m);
			u.mobile = m;
			u.password = p.str("password");
			u.likes.addAll(p.likes());
			if (p.files.get("head") != null) setHead(u, p.files.get("head"));
			return signIn(u, base);
		}
		case "login": {
			User u = byMobile(m);
			if (u == null || u.password == null || !u.password.equals(p.str("password"))) return error(1, "手机号或密码错误");
			return signIn(u, base);
		}
		case "offerlogin": {
			String openid = p.str("platform") + ":" + p.str("openid");
			if (p.str("openid").isEmpty() || p.str("access_token").isEmpty()) return error(1, "授权信息不完整");
			User u = null;
			for (User v : users.values())
				if (openid.equals(v.openid)) u = v;
			if (u == null) {
				u = newUser(p.str("platform").toLowerCase() + "_" + p.str("openid"), p.str("platform") + "用户" + nextUser);
				u.openid = openid;
			}
			return signIn(u, base);
		}
		default:
			if (!action.matches(KEYED)) return error(404, "没有这个接口");
		}
		User u = users.get(p.str("user_id"));
		if (u == null) return error(1, "用户不存在");
		if (!u.key.equals(p.str("key"))) return error(200, "您的账号已在其他地方登录");
		switch (action) {
		case "myinfo":
			return ok("data", userJson(u, base));
		case "upinfo":
			u.nickname = p.str("nickname");
			u.email = p.str("email");
			u.likes = new LinkedHashSet<>(p.likes());
			if (!m.isEmpty()) u.mobile = m;
			if (p.files.get("head") != null) setHead(u, p.files.get("head"));
			return ok();
		case "upavatar": {
			if (p.files.get("head") == null) return error(1, "请选择头像");
			setHead(u, p.files.get("head"));
			JsonObject d = new JsonObject();
			d.addProperty("usericon", headUrl(u, base));
			return ok("data", d);
		}
		case "addcollect": {
			JsonObject it = items.get(p.str("outer_id"));
			if (it == null) return error(1, "内容不存在");
			for (Entry e : collects)
				if (e.userId.equals(u.id) && e.type == p.num("type") && e.item == it) return error(1, "已经收藏过了");
			Entry e = new Entry();
			e.id = nextEntry++;
			e.userId = u.id;
			e.type = p.num("type");
			e.item = it;
			e.addtime = System.currentTimeMillis() / 1000;
			collects.add(e);
			JsonObject d = new JsonObject();
			d.addProperty("id", e.id);
			return ok("data", d);
		}
		case "mycollect": {
			List<Entry> mine = new ArrayList<>();
			for (int i = collects.size() - 1; i >= 0; i--)
				if (collects.get(i).userId.equals(u.id) && collects.get(i).type == p.num("type")) mine.add(collects.get(i));
			int from = (Math.max(p.num("p"), 1) - 1) * PAGE;
			JsonArray a = new JsonArray();
			for (Entry e : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", e.id);
				o.add("outer_id", e.item.get("id"));
				o.addProperty("addtime", String.valueOf(e.addtime));
				o.add("title", e.item.get("title"));
				o.addProperty("thumbnals", pic(base, e.item, -1));
				o.add("desc", e.item.get("desc"));
				a.add(o);
			}
			return ok("data", a);
		}
		default: // cancelcollect
			for (Entry e : collects)
				if (e.userId.equals(u.id) && String.valueOf(e.id).equals(p.str("id"))) {
					collects.remove(e);
					return ok();
				}
			return error(1, "收藏不存在");
		}
	}

	private User byMobile(String mobile) {
		for (User u : users.values())
			if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
		return null;
	}

	private User newUser(String username, String nickname) {
		User u = new User();
		u.id = String.valueOf(nextUser++);
		u.username = username;
		u.nickname = nickname;
		users.put(u.id, u);
		return u;
	}

	private JsonObject signIn(User u, String base) {
		u.key = new java.math.BigInteger(128, random).toString(16);
		return ok("data", userJson(u, base));
	}

	private static void setHead(User u, byte[] head) {
		u.head = head;
		u.headVersion++;
	}

	private static String headUrl(User u, String base) {
		return u.head == null ? "" : base + "/pic/head/" + u.id + "-" + u.headVersion;
	}

	private JsonObject userJson(User u, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Integer.parseInt(u.id));
		o.addProperty("key", u.key);
		o.addProperty("username", u.username);
		o.addProperty("nickname", u.nickname);
		o.addProperty("email", u.email);
		o.addProperty("mobile", u.mobile);
		o.addProperty("usericon", headUrl(u, base));
		JsonArray likes = new JsonArray();
		for (JsonElement name : likeList) {
			JsonObject l = new JsonObject();
			l.add("name", name);
			l.addProperty("is_like", u.likes.contains(name.getAsString()) ? "1" : "0");
			likes.add(l);
		}
		o.add("likes", likes);
		return o;
	}

	private JsonObject itemJson(JsonObject it, String base) {
		int type = it.get("type").getAsInt();
		JsonObject o = new JsonObject();
		for (String k : FIELDS[type].split(","))
			o.add(k, it.get(k));
		o.addProperty("thumbnals", pic(base, it, -1));
		if (type == 1) o.addProperty("content", base + "/app/site/getcontent/id/" + it.get("id").getAsString());
		if (type == 2) {
			JsonArray images = new JsonArray();
			for (int i = 0; i < it.getAsJsonArray("images").size(); i++) {
				JsonObject img = new JsonObject();
				img.addProperty("thumbnals", pic(base, it, i));
				images.add(img);
			}
			o.add("images", images);
		}
		return o;
	}

	private static String pic(String base, JsonObject it, int n) {
		return base + "/pic/item/" + it.get("id").getAsString() + (n < 0 ? "" : "-" + n) + ".png";
	}

	private String page(JsonObject it, String base) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(it.get("title").getAsString())
				+ "</title></head><body><h1>" + esc(it.get("title").getAsString()) + "</h1><img style=\"width:100%\" src=\""
				+ pic(base, it, -1) + "\">");
		for (String para : it.get("text").getAsString().split("\n"))
			b.append("<p>").append(esc(para)).append("</p>");
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** "item/{id}.png", "item/{id}-{n}.png" (a solid placeholder) or "head/{userId}-{version}" (the upload). */
	private byte[] picture(String name) throws IOException {
		Matcher item = Pattern.compile("item/(\\d+)(?:-(\\d+))?\\.png").matcher(name);
		if (item.matches() && items.containsKey(item.group(1))) {
			JsonObject it = items.get(item.group(1));
			if (item.group(2) == null) return png(Integer.parseInt(it.get("color").getAsString(), 16), 480, 360);
			JsonArray colours = it.getAsJsonArray("images");
			int n = Integer.parseInt(item.group(2));
			return n < colours.size() ? png(Integer.parseInt(colours.get(n).getAsString(), 16), 480, 360) : null;
		}
		Matcher head = Pattern.compile("head/(\\d+)-\\d+").matcher(name);
		return head.matches() && users.containsKey(head.group(1)) ? users.get(head.group(1)).head : null;
	}

	static byte[] png(int rgb, int w, int h) throws IOException {
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++)
				z.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(ISO_8859_1));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("msg", "成功");
		return o;
	}

	private static JsonObject ok(String name, JsonElement value) {
		JsonObject o = ok();
		o.add(name, value);
		return o;
	}

	private static JsonObject error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** Parameters of the query string and of an urlencoded or multipart body; files of a multipart body. */
	static class Params {
		final Map<String, List<String>> text = new LinkedHashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Params(HttpExchange ex) throws IOException {
			if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.startsWith("multipart/") && boundary.find()) multipart(new String(body.toByteArray(), ISO_8859_1), boundary.group(1));
			else form(new String(body.toByteArray(), UTF_8));
		}

		private void form(String s) throws IOException {
			for (String pair : s.split("&"))
				if (!pair.isEmpty()) {
					String[] kv = pair.split("=", 2);
					add(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
		}

		private void multipart(String body, String boundary) {
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
				if (!name.find()) continue;
				String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (part.substring(0, split).contains("filename=")) files.put(name.group(1), value.getBytes(ISO_8859_1));
				else add(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}

		private void add(String name, String value) {
			if (!text.containsKey(name)) text.put(name, new ArrayList<String>());
			text.get(name).add(value);
		}

		String str(String name) {
			return text.containsKey(name) ? text.get(name).get(0) : "";
		}

		int num(String name) {
			try {
				return Integer.parseInt(str(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** `likes[]` (or `likes[n]`) repeated, or one comma-separated `likes`. */
		List<String> likes() {
			List<String> r = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : text.entrySet())
				if (e.getKey().startsWith("likes[")) r.addAll(e.getValue());
				else if (e.getKey().equals("likes"))
					for (String v : e.getValue())
						for (String l : v.split(","))
							if (!l.trim().isEmpty()) r.add(l.trim());
			return r;
		}
	}
}
