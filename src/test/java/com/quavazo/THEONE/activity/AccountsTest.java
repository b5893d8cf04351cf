/*
 * Robolectric tests that walk the account screens against the backend, started once per class,
 * with the user signed out before each test. Helpers type into fields, wait for toasts and create
 * the activity a screen started. register drives both registration screens with a random number.
 * The sign-in, reset and stale-session tests reuse it, then sign out and go on with that number.
 * waitFor polls while it runs the main looper, so work done off the main thread can post its
 * results.
 */
package com.quavazo.THEONE.activity;

import static com.quavazo.THEONE.TestBackend.server;
import static com.quavazo.THEONE.TestBackend.signOut;
import static com.quavazo.THEONE.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.THEONE.model.UserLoginModel;
import com.quavazo.docache.DoCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, sign-in (own and third-party), password reset and a stale session, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@BeforeClass
	public static void backend() {
		server();
	}

	@Before
	public void signedOut() {
		signOut();
	}

	/**
	 * This is the same cache the app reads, so tests can check the stored user or plant one.
	 */
	static DoCache cache() {
		return DoCache.get(RuntimeEnvironment.getApplication());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void toast(final String text) throws Exception {
		// The test waits because a toast for a server answer appears only after the request
		// returns.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen that {@code from} started, created. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails if the screen started a different activity; if nothing was started, i is null and
		// the next line throws.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Registers a new number through both register screens with the first two interests; answers it. */
	public static String register(String password) throws Exception {
		// An 11-digit number: 1 followed by ten zero-padded random digits. It is random so that
		// repeated runs do not reuse an already registered number.
		final String m = String.format("1%010d", (long) (Math.random() * 1e10));
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_register_mobile, m);
		reg.findViewById(R.id.bt_register_code).performClick();
		// The test waits until server().lastCode(m) is non-null, then types that value as the
		// code.
		waitFor("verify code", () -> server().lastCode(m) != null);
		type(reg, R.id.et_register_code, server().lastCode(m));
		type(reg, R.id.et_register_password, password);
		reg.findViewById(R.id.bt_register_next).performClick();
		RegisterNextActivity likes = next(reg, RegisterNextActivity.class);
		final GridView gv = (GridView) likes.findViewById(R.id.gv_like);
		// At least two cells must be built before the first two can be clicked.
		waitFor("like grid", () -> gv.getChildCount() > 1);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		gv.performItemClick(gv.getChildAt(1), 1, 0);
		likes.findViewById(R.id.bt_login_register).performClick();
		waitFor("registration", () -> GloableValues.currentUserStatus);
		// Both registration screens must close, and the second must start the main screen.
		assertTrue(likes.isFinishing() && reg.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
		return m;
	}

	private static LoginActivity login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_password, password);
		login.findViewById(R.id.bt_login_commit).performClick();
		return login;
	}

	/**
	 * A null mobile skips the number check; the third-party test has no number to compare.
	 */
	private static void assertSignedIn(Activity from, String mobile) throws Exception {
		waitFor("sign-in", () -> GloableValues.currentUserStatus);
		StyleUserEntity u = GloableValues.currentUserBean;
		if (mobile != null) assertEquals(mobile, u.getMobile());
		// The in-memory user's key must equal the key of the user stored in the cache, so the two
		// copies of the session agree.
		assertEquals(u.getKey(), ((StyleUserEntity) cache().getAsObject("currentUserBean")).getKey());
		assertTrue(from.isFinishing());
		next(from, MainActivity.class);
	}

	@Test
	public void aNewNumberRegistersWithTwoInterestsAndIsSignedIn() throws Exception {
		String m = register("abcd1234");
		StyleUserEntity u = GloableValues.currentUserBean;
		assertEquals(m, u.getMobile());
		List<String> liked = new ArrayList<String>();
		for (HobbyEntity h : u.getLikes())
			if (h.getIsSelected()) liked.add(h.getName());
		assertEquals(2, liked.size());
		assertEquals(u.getKey(), ((StyleUserEntity) cache().getAsObject("currentUserBean")).getKey());
	}

	@Test
	public void aRecycledInterestCellShowsItsOwnChoice() throws Exception {
		RegisterNextActivity likes = Robolectric.buildActivity(RegisterNextActivity.class).setup().get();
		final GridView gv = (GridView) likes.findViewById(R.id.gv_like);
		waitFor("like grid", () -> gv.getChildCount() > 2);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		// Asks the adapter for position 2 while reusing cell 0, which was just clicked. A cell
		// that kept its old checked state fails this check.
		View cell = gv.getAdapter().getView(2, gv.getChildAt(0), gv);
		assertFalse(((CheckBox) cell.findViewById(R.id.cb_ischecked)).isChecked());
	}

	@Test
	public void registerRefusesABadNumberCodeOrPassword() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds a number, a code, a password and the expected toast. The failing inputs
		// are a 10-digit number starting with 2, a five-digit code, a password with an underscore
		// and a 13-character password.
		String[][] cases = { { "2380000000", "123456", "abcd1234", "请输入格式正确的手机号" },
				{ "13800000000", "12345", "abcd1234", "验证码格式错误，请确认！" },
				{ "13800000000", "123456", "abc_1234", "密码格式不正确" },
				{ "13800000000", "123456", "abcd12345678x", "密码长度不能大于12位" } };
		for (String[] c : cases) {
			type(reg, R.id.et_register_mobile, c[0]);
			type(reg, R.id.et_register_code, c[1]);
			type(reg, R.id.et_register_password, c[2]);
			reg.findViewById(R.id.bt_register_next).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs may move on to another screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void loginRefusesBadInputShowsTheServersMsgThenSignsIn() throws Exception {
		String m = register("abcd1234");
		// register leaves the user signed in, so the user is cleared before signing in by hand.
		signedOut();
		// The latest dialog before any login attempt. If it is still the latest after the two
		// refused inputs, neither of them opened a dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		login("1234567", "abcd1234");
		assertEquals("请输入格式正确的手机号", ShadowToast.getTextOfLatestToast());
		login(m, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertSame("no request on refused input", shown, ShadowDialog.getLatestDialog());
		// A wrong password must show the server's refusal toast and leave no one signed in.
		login(m, "abc 12345");
		toast("手机号或密码错误");
		assertFalse(GloableValues.currentUserStatus);
		assertSignedIn(login(m, "abcd1234"), m);
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneSignsIn() throws Exception {
		String m = register("abcd1234");
		signedOut();
		ForGetPassword forgot = Robolectric.buildActivity(ForGetPassword.class).setup().get();
		type(forgot, R.id.et_phoneNumber, m);
		forgot.findViewById(R.id.bt_get_password).performClick();
		toast("验证码已送成功");
		type(forgot, R.id.et_yanzhengma, server().lastCode(m));
		forgot.findViewById(R.id.forPassword_commit).performClick();
		waitFor("code check", forgot::isFinishing);
		final ForGetPasswodNext reset = next(forgot, ForGetPasswodNext.class);
		type(reset, R.id.et_new_password, "newpass99");
		type(reset, R.id.et_ok_password, "newpass99");
		reset.findViewById(R.id.bt_commit_password).performClick();
		waitFor("reset", reset::isFinishing);
		// The old password must now fail, and the new one must sign in.
		login(m, "abcd1234");
		toast("手机号或密码错误");
		assertSignedIn(login(m, "newpass99"), m);
	}

	@Test
	public void eachThirdPartyButtonSignsInWithItsStatus() throws Exception {
		int[] buttons = { R.id.bt_login_sina, R.id.bt_login_weixin, R.id.bt_login_qq };
		List<String> ids = new ArrayList<String>();
		// Each button must set offerLoginStatus to its index plus one (1, 2, 3), both in memory
		// and in the cached user. Each must also give a user id not seen before.
		for (int i = 0; i < 3; i++) {
			signedOut();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(buttons[i]).performClick();
			assertSignedIn(login, null);
			assertEquals(i + 1, GloableValues.offerLoginStatus);
			assertEquals(i + 1, ((StyleUserEntity) cache().getAsObject("currentUserBean")).getOfferLoginStatus());
			assertFalse(ids.contains(GloableValues.currentUserBean.getId()));
			ids.add(GloableValues.currentUserBean.getId());
		}
		// No request URI the server recorded may contain the text access_token.
		assertFalse(server().uris().contains("access_token"));
	}

	@Test
	public void aStartWhoseCachedUserTheServerRefusesGoesOnToMainWithNoKeyInAUrl() throws Exception {
		// A cached user the server does not know: id 999999 with an empty likes list.
		StyleUserEntity gone = new StyleUserEntity();
		gone.setId("999999");
		gone.setKey("c0ffee0123456789");
		gone.setLikes(new ArrayList<HobbyEntity>());
		cache().put("currentUserBean", gone);
		// The isProcting flag is set in the config preferences before the splash starts; with it
		// set, this test expects the splash to start MainActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isProcting", true).commit();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper by 3 s, so the splash's delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor("myinfo", splash::isFinishing);
		next(splash, MainActivity.class);
		// The planted key must not appear in any request URI the server saw.
		assertFalse(server().uris().contains(gone.getKey()));
	}

	@Test
	public void aSessionSignedInElsewhereLeadsToLoginOnTheNextStart() throws Exception {
		String m = register("abcd1234");
		// A second sign-in with the same number made outside the screens, with code 0 expected.
		assertEquals(0, new UserLoginModel(RuntimeEnvironment.getApplication()).getList(m, "abcd1234").getCode());
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isProcting", true).commit();
		// Memory is cleared, but the cache still holds the first session's user, which the next
		// start checks.
		GloableValues.currentUserBean = null;
		GloableValues.currentUserStatus = false;
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor("myinfo", splash::isFinishing);
		next(splash, LoginActivity.class);
		// After the refused session, memory and the cache must both be empty.
		assertFalse(GloableValues.currentUserStatus);
		assertNull(GloableValues.currentUserBean);
		assertNull(cache().getAsObject("currentUserBean"));
	}
}
