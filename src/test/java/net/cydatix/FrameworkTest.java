/*
 * Exercises the framework classes the app builds on, each checked against Robolectric and the test
 * backend. HandlerHelp runs are logged hook by hook with the thread each hook ran on, first with
 * the network up and then with none. The other tests cover DoCache put, get and remove, a bare
 * BaseAPI posting name/value pairs to the backend and returning its raw JSON, and
 * UserService.insertUser leaving one stored user.
 */
package net.cydatix;

import static com.quavazo.THEONE.TestBackend.server;
import static com.quavazo.THEONE.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.docache.DoCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cydatix.api.BaseAPI;
import net.cydatix.entity.UserEntity;
import net.cydatix.net.HandlerHelp;
import net.cydatix.service.BaseService;
import net.cydatix.service.UserService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	/**
	 * Robolectric's application context; the connectivity service below is taken from it, so the
	 * shadow settings apply to the HandlerHelp runs.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void start() {
		// Runs once before any test in the class, so whatever server() prepares is in place before
		// doPostSendsPairsAsForm posts.
		server();
	}

	/** Records "hook@thread" for each hook run: ui = the main thread, bg = another one. */
	private static HandlerHelp help(Context c, final List<String> log, final boolean fail) {
		return new HandlerHelp(c) {
			private void note(String hook) {
				// A background thread may have no looper at all; myLooper is then null, which is
				// not the main looper, so it still counts as "bg".
				log.add(hook + (Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "@bg"));
			}

			@Override
			public void doTask(Message msg) throws Exception {
				note("doTask");
				// The exception has to send the run down the error hook instead of updateUI.
				if (fail) throw new Exception("task failed");
			}

			@Override
			public void doTaskAsNoNetWork(Message msg) {
				note("noNetwork");
			}

			@Override
			public void updateUI() {
				note("updateUI");
			}

			@Override
			public void error() {
				note("error");
			}
		};
	}

	@Test
	public void handlerHelpTakesEachPath() throws Exception {
		final List<String> log = new ArrayList<String>();
		help(c, log, false).execute();
		// Waits until this run has logged both hooks, so the next run's entries cannot interleave
		// with it and the fixed order checked at the end holds.
		waitFor("updateUI", () -> log.size() == 2);
		help(c, log, true).execute();
		// The failing run still logs doTask first, then error in place of updateUI.
		waitFor("error", () -> log.size() == 4);
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Covers both ways of having no network: no active network info at all, and a Wi-Fi info
		// that is disconnected.
		for (NetworkInfo none : new NetworkInfo[] { null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED) }) {
			shadowOf(cm).setActiveNetworkInfo(none);
			help(c, log, false).execute();
			// Runs the work posted to the main looper, so this run's hook is logged before the
			// next case starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With no network, doTask never runs and only noNetwork is logged, on the main thread.
		assertEquals(Arrays.asList("doTask@bg", "updateUI@ui", "doTask@bg", "error@ui", "noNetwork@ui", "noNetwork@ui"), log);
	}

	@Test
	public void doCacheKeepsObjectsInFiles() {
		StyleUserEntity user = new StyleUserEntity();
		user.setMobile("13800000001");
		// A value put under a key must come back from the same key with its fields intact.
		DoCache.get(c).put("currentUserBean", user);
		assertEquals("13800000001", ((StyleUserEntity) DoCache.get(c).getAsObject("currentUserBean")).getMobile());
		DoCache.get(c).remove("currentUserBean");
		// After remove the key reads as null, just like a key that was never put.
		assertNull(DoCache.get(c).getAsObject("currentUserBean"));
		assertNull(DoCache.get(c).getAsObject("never-put"));
	}

	/** A form of pairs reaches the server: a code for the number, then a register with a UTF-8 like. */
	@Test
	public void doPostSendsPairsAsForm() throws Exception {
		String mobile = String.format("1%010d", (long) (Math.random() * 1e10));
		assertEquals(0, post(ConstansValues.getmobileverifycode, "mobile", mobile).getInt("code"));
		// The password holds "&", "=" and a space, which would break the form if the pairs were
		// not encoded; the like is non-ASCII, so it also tests UTF-8.
		JSONObject reg = post(ConstansValues.register, "mobile", mobile, "password", "a&b=c d", "likes", "运动",
				"verify_code", server().lastCode(mobile));
		JSONArray likes = reg.getJSONObject("data").getJSONArray("likes");
		// Only the like that was sent may be marked "1"; every other like in the returned list
		// must be "0".
		for (int i = 0; i < likes.length(); i++)
			assertEquals(likes.getJSONObject(i).getString("name").equals("运动") ? "1" : "0", likes.getJSONObject(i).getString("is_like"));
		// Logging in with the same tricky password proves the server stored it exactly as sent.
		assertEquals(mobile, post(ConstansValues.login, "mobile", mobile, "password", "a&b=c d").getJSONObject("data").getString("mobile"));
	}

	private JSONObject post(String url, String... kv) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// kv alternates name and value; an odd count would run past the array on the last name.
		for (int i = 0; i < kv.length; i += 2)
			pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// Returning the JSON unchanged makes getHandleResult give back the raw answer.
		BaseAPI api = new BaseAPI(c, pairs) {
			@Override
			public Object handlerResult(JSONObject json) {
				return json;
			}
		};
		// The URL constant picks which server action is called.
		api.setMethod(url);
		assertTrue(api.doPost());
		return (JSONObject) api.getHandleResult();
	}

	@Test
	public void insertUserLeavesOnlyTheNewUser() {
		new UserService(c).insertUser(new UserEntity(null, "first"));
		new UserService(c).insertUser(new UserEntity(null, "second"));
		// Reads the stored rows directly through a DAO rather than through UserService, and
		// expects only the second user to remain.
		List<?> stored = new BaseService(c).openSession().getDao(UserEntity.class).loadAll();
		assertEquals(1, stored.size());
		assertEquals("second", ((UserEntity) stored.get(0)).getUsername());
	}
}
