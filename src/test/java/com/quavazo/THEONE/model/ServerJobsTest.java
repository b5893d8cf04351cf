/*
 * Runs the app's account and collection models against the test backend, each test inside one
 * Robolectric application. The first test walks a full account: it asks for a verify code,
 * registers with it, fails and then passes a login, reads the profile, and adds a collection
 * twice. It then lists the collection through mine(), logs in again for a second key, and cancels
 * the entry with the old key and then the new one. The second test uploads an avatar and profile
 * fields and reads both back. The third compares the daily-look model with catalogue.json. Values
 * such as the mobile, code, id and key are carried in locals from one call to the next, so the
 * order of calls inside a test matters.
 */
package com.quavazo.THEONE.model;

import static com.quavazo.THEONE.TestBackend.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quavazo.THEONE.api.MyCollectAPI;
import com.quavazo.THEONE.api.params.MyCollectParams;
import com.quavazo.THEONE.entity.EverydayEntity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.entity.MyCollectEntity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.THEONE.entity.UserLoginEntity;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and collection jobs through the app's models, each step fed by the answer before it. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * Robolectric's application context, handed to every model and API object built below.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void start() {
		// Runs once before any test in the class, so whatever server() prepares is in place before
		// the first request.
		server();
	}

	/** mycollect's list: MyCollectEntity keeps no data, so it is read where MyCollectAPI gets the answer. */
	private JSONArray mine(int user, String key) throws Exception {
		// A one-element array lets the anonymous subclass below hand the raw JSON back out, since
		// a captured local must stay effectively final.
		final JSONObject[] got = new JSONObject[1];
		MyCollectParams pm = new MyCollectParams();
		pm.setUser_id(user);
		pm.setKey(key);
		// The listing is filtered by type and paged, and page 1 is the first page, so an entry
		// added under another type would not show up here.
		pm.setType(2);
		pm.setP(1);
		// doPost must report success, and along the way it hands the parsed answer to
		// handlerResult.
		assertTrue(new MyCollectAPI(c, pm) {
			@Override
			public MyCollectEntity handlerResult(JSONObject json) throws JSONException {
				got[0] = json;
				// Lets the real parsing run so the answer's code is still checked, then returns
				// null because only the captured JSON is needed.
				assertEquals(0, super.handlerResult(json).getCode());
				return null;
			}
		}.doPost());
		return got[0].getJSONArray("data");
	}

	@Test
	public void registerLoginInfoAndCollections() throws Exception {
		// "1" followed by ten zero-padded random digits makes an 11-digit number; for example
		// 0.0123 × 1e10 = 123000000 gives "10123000000". A fresh number keeps registration from
		// colliding with a number registered earlier.
		String mobile = String.format("1%010d", (long) (Math.random() * 1e10));
		// The code has to be requested first, because registration below is given the code
		// lastCode reports for this number.
		assertEquals(0, new GetPhoneCodeModel(c).getList(mobile).getCode());
		StyleUserEntity reg = new RegisterModel(c).getList(mobile, "pw1", new String[] { "复古", "日系" },
				server().lastCode(mobile)).getData();
		assertEquals(mobile, reg.getMobile());
		List<String> liked = new ArrayList<String>();
		// Keeps only the likes marked selected, and the assertion also checks that they come back
		// in the order they were sent.
		for (HobbyEntity h : reg.getLikes())
			if (h.getIsSelected()) liked.add(h.getName());
		assertEquals(Arrays.asList("复古", "日系"), liked);

		// A wrong password has to fail with code 1 and that exact message.
		UserLoginEntity bad = new UserLoginModel(c).getList(mobile, "pw2");
		assertEquals(1, bad.getCode());
		assertEquals("手机号或密码错误", bad.getMsg());
		UserLoginEntity in = new UserLoginModel(c).getList(mobile, "pw1");
		assertEquals(0, in.getCode());
		// Login must name the same account that registration created.
		assertEquals(reg.getId(), in.getData().getId());
		// The id comes back as a string but is passed as an int to every later call.
		int id = Integer.parseInt(in.getData().getId());
		String key = in.getData().getKey();
		assertEquals(mobile, new InfoPersonMsgModel(c).getList(id, key).getData().getMobile());

		assertEquals(0, new AddCollectModel(c).getList(id, key, 202, 1, 2).getCode());
		// Adding the same item a second time has to be refused with code 1.
		assertEquals(1, new AddCollectModel(c).getList(id, key, 202, 1, 2).getCode());
		JSONObject entry = mine(id, key).getJSONObject(0);
		assertEquals(202, entry.getInt("outer_id"));

		// A second login has to issue a new key; from then on the first key no longer works.
		String key2 = new UserLoginModel(c).getList(mobile, "pw1").getData().getKey();
		assertNotEquals(key, key2);
		// The stale key must be answered with code 200 rather than succeed.
		assertEquals(200, new CloseCollectModel(c).getList(entry.getInt("id"), key, id, 202).getCode());
		assertEquals(0, new CloseCollectModel(c).getList(entry.getInt("id"), key2, id, 202).getCode());
		// After the cancel the list is empty again.
		assertEquals(0, mine(id, key2).length());
		// uris() holds the request URIs received so far, so this proves the password and the
		// current key were sent outside the query string.
		assertFalse("password or key in a URL", server().uris().contains("pw1") || server().uris().contains(key2));
	}

	@Test
	public void avatarFileAndValuesWithASpaceReachTheServer() throws Exception {
		String mobile = String.format("1%010d", (long) (Math.random() * 1e10));
		// Its result is not checked here; it is only needed so lastCode has a code for the number.
		new GetPhoneCodeModel(c).getList(mobile);
		StyleUserEntity u = new RegisterModel(c).getList(mobile, "pw1", new String[] { "复古" }, server().lastCode(mobile)).getData();
		int id = Integer.parseInt(u.getId());
		File png = File.createTempFile("head", ".png");
		// A 4×4 bitmap is written out as a real PNG so there is a file to upload and compare
		// later.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		assertEquals(0, new UpTitlePictrueModel(c).getList(id, u.getKey(), png).getCode());
		// The nickname's space, ampersand and non-ASCII part must survive the encoding of the
		// request.
		assertEquals(0, new UpPersonModel(c).getList(id, u.getKey(), "Xiao Ming & 小明", "x@y.cn", new String[] { "日系" }).getCode());
		StyleUserEntity info = new InfoPersonMsgModel(c).getList(id, u.getKey()).getData();
		assertEquals("Xiao Ming & 小明", info.getNickName());
		assertFalse(server().uris().contains(u.getKey()));
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		// Fetches the avatar from the URL given in the profile, then copies it byte by byte below.
		InputStream in = new URL(info.getUserIconURL()).openStream();
		for (int b; (b = in.read()) >= 0;)
			served.write(b);
		// The served bytes must equal the uploaded file exactly.
		assertArrayEquals(Files.readAllBytes(png.toPath()), served.toByteArray());
	}

	@Test
	public void everyDayLookCountsTheServersItems() throws Exception {
		// Counts every catalogue item of type 0 and keeps the title of the first; n++ == 0 holds
		// only on the first match. For example, types [1, 0, 0] give n = 2 and the second item's
		// title.
		int n = 0;
		String first = null;
		for (JsonElement e : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json"), "UTF-8"))
				.getAsJsonObject().getAsJsonArray("items"))
			if (e.getAsJsonObject().get("type").getAsInt() == 0 && n++ == 0) first = e.getAsJsonObject().get("title").getAsString();
		EverydayEntity day = new EveryLookDayModel(c).getList(0, 1);
		assertEquals(0, day.getCode());
		// The model's total must count every type-0 item, and its first entry must be the first
		// such item.
		assertEquals(n, day.getTotal());
		assertEquals(first, day.getData().getTitle());
	}
}
