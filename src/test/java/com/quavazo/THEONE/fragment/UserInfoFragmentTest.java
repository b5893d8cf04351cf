/*
 * Tests the profile screen that the My tab's avatar opens for a user registered fresh before each
 * test. The screen is MainActivity, with UserInfoFragment in one test hosted alone in a bare
 * FragmentActivity. Steps touch views by id, tap interest grid cells, and read toasts, then
 * confirm saved data by fetching the profile again or by scanning the server's request log.
 * failing swaps TestBackend for a listener that answers every request late with HTTP 500, and its
 * closer restores the server. Each test assumes the state built in profileOfANewUser: an open
 * profile whose interest grid has more than three cells.
 */
package com.quavazo.THEONE.fragment;

import static com.quavazo.THEONE.TestBackend.server;
import static com.quavazo.THEONE.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.MainActivityTest;
import com.quavazo.THEONE.TestBackend;
import com.quavazo.THEONE.activity.AccountsTest;
import com.quavazo.THEONE.activity.BindMobileActivity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.THEONE.model.InfoPersonMsgModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile, opened by the My tab's avatar of a newly registered user. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
	private MainActivity main;
	private String mobile;

	@BeforeClass
	public static void backend() {
		server();
	}

	@Before
	public void profileOfANewUser() throws Exception {
		// The static session flags are reset by hand before registering a new account.
		GloableValues.currentUserStatus = false;
		GloableValues.offerLoginStatus = 0;
		// register returns the new number, which the profile must then show as both username and
		// phone.
		mobile = AccountsTest.register("abcd1234");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_btn).performClick();
		main.findViewById(R.id.iv2).performClick();
		// More than three cells are awaited because tests tap interests up to index 3.
		waitFor("interests", () -> grid().getChildCount() > 3);
		assertEquals(mobile, text(R.id.et_username));
		assertEquals(mobile, text(R.id.tv_phone));
	}

	private GridView grid() {
		return (GridView) main.findViewById(R.id.gv_like);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void set(int id, String s) {
		((TextView) main.findViewById(id)).setText(s);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/** Taps interest i; answers its name. */
	private String tap(int i) {
		// Item click at position i with id 0; the name is read after the tap.
		grid().performItemClick(grid().getChildAt(i), i, 0);
		return ((TextView) grid().getChildAt(i).findViewById(R.id.tv_hobby_name)).getText().toString();
	}

	private void refused(String why) {
		click(R.id.tv_save);
		assertEquals(why, ShadowToast.getTextOfLatestToast());
	}

	/** A finger put down and lifted at the middle of view id, as the screen shows it. */
	private void touch(int id) {
		// The touch goes to the decor view, so hit testing runs through the whole window and
		// reaches whatever view is on top at that point. The centre is the window location plus
		// half the size, e.g. a view at (20, 100) sized 80 by 40 gives (60, 120).
		View v = main.findViewById(id), screen = main.getWindow().getDecorView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileFillsTheScreenAndEachTitleButtonDoesItsOwnJob() {
		// The shown page must be as wide as the container, i.e. the profile fills the screen.
		assertEquals(main.findViewById(R.id.container).getWidth(), MainActivityTest.pageShown(main).getWidth());
		for (int i = 0; i < grid().getChildCount(); i++) {
			View box = grid().getChildAt(i).findViewById(R.id.cb_isSelected), name = grid().getChildAt(i).findViewById(R.id.tv_hobby_name);
			// Each interest name must have a width and start right of its checkbox, so the two do
			// not overlap.
			assertTrue(name.getWidth() > 0 && name.getLeft() >= box.getRight());
		}
		touch(R.id.tv_fix);
		assertTrue(main.findViewById(R.id.et_username).isEnabled());
		ShadowToast.reset();
		touch(R.id.tv_save);
		// A touch on save must give exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		touch(R.id.rl_info_arrow);
		// The back arrow must return to the My tab, for which shown gives 3.
		assertEquals(3, MainActivityTest.shown(main));
	}

	@Test
	public void saveRefusesBadInputThenStoresNicknameEmailAndInterests() throws Exception {
		assertFalse(main.findViewById(R.id.et_username).isEnabled());
		click(R.id.tv_fix);
		assertTrue(main.findViewById(R.id.et_username).isEnabled());
		set(R.id.et_username, "");
		// Refusals come in order: empty nickname, bad email, and then, with both fixed, no
		// interest chosen.
		refused("昵称不能为空");
		set(R.id.et_username, "小明");
		set(R.id.tv_email, "ming@");
		refused("邮箱格式不正确");
		set(R.id.tv_email, "ming@example.cn");
		tap(0);
		tap(1);
		// After taps on cells 0 and 1 no interest is chosen, so the save is refused; cell 0 starts
		// checked, as another test asserts.
		refused("请选择您的喜好");
		List<String> chosen = Arrays.asList(tap(2), tap(3));
		click(R.id.tv_save);
		waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		StyleUserEntity me = GloableValues.currentUserBean;
		// The profile is fetched again from the server, so the checks see what was stored, not
		// only what the screen holds.
		StyleUserEntity u = new InfoPersonMsgModel(RuntimeEnvironment.getApplication())
				.getList(Integer.parseInt(me.getId()), me.getKey()).getData();
		assertEquals("小明", u.getNickName());
		assertEquals("ming@example.cn", u.getEmail());
		List<String> liked = new ArrayList<String>();
		for (HobbyEntity h : u.getLikes())
			if (h.getIsSelected()) liked.add(h.getName());
		// Compares lists, so the selected names must come back in the order they were tapped.
		assertEquals(chosen, liked);
		assertEquals("小明", me.getNickName());
	}

	@Test
	public void phoneRowBindsANewNumberAndShowsIt() throws Exception {
		click(R.id.tv_fix);
		click(R.id.tv_phone);
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(BindMobileActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("更换", asked.getStringExtra("title"));
		// A random 11-digit number starting with 1, made as in signing in elsewhere.
		final String m = String.format("1%010d", (long) (Math.random() * 1e10));
		final BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, asked).setup().get();
		((TextView) bind.findViewById(R.id.et_bind_mobile)).setText(m);
		bind.findViewById(R.id.bt_bind_code).performClick();
		waitFor("verify code", () -> server().lastCode(m) != null);
		String code = server().lastCode(m);
		TextView codeBox = (TextView) bind.findViewById(R.id.et_bind_code);
		// Changes the sixth character so the code is always wrong, e.g. 123450 becomes 123451 and
		// 123457 becomes 123450; the code needs at least six characters.
		codeBox.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
		bind.findViewById(R.id.bt_bind_commit).performClick();
		waitFor("code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		codeBox.setText(code);
		bind.findViewById(R.id.bt_bind_commit).performClick();
		waitFor("code check", bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		Intent back = shadowOf(bind).getResultIntent();
		assertEquals(m, back.getStringExtra("mobile"));
		// Hands the bind screen's result back to the profile as the answer to the intent it
		// started.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, back);
		assertEquals(m, text(R.id.tv_phone));
	}

	/** Taps the back arrow and answers 确定 to saving the edits. */
	private void backAndSave() {
		click(R.id.rl_info_arrow);
		// Presses the positive button of the latest AlertDialog, the question about saving.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backWithABadEmailKeepsTheEditsOnScreenAndTheSaveSendsNoKeyInTheUrl() throws Exception {
		click(R.id.tv_fix);
		set(R.id.et_username, "小红");
		set(R.id.tv_email, "hong@");
		backAndSave();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// shown gives 5: the refused save keeps the profile on screen with the edits.
		assertEquals(5, MainActivityTest.shown(main));
		assertEquals("小红", text(R.id.et_username));
		assertTrue(main.findViewById(R.id.tv_email).isEnabled());
		set(R.id.tv_email, "hong@example.cn");
		int sent = server().uris().length();
		backAndSave(); // asked again: the edits are still unsaved
		assertEquals(3, MainActivityTest.shown(main));
		waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小红", GloableValues.currentUserBean.getNickName());
		// No URI sent after the mark may contain the user's key.
		assertFalse(server().uris().substring(sent).contains(GloableValues.currentUserBean.getKey()));
	}

	/** A finger dragged dy pixels up the interest grid (down for dy < 0). */
	private void drag(int dy) {
		// An upward drag starts 5 pixels above the grid's bottom and a downward one 5 below its
		// top, so the finger stays inside. With dy = 200 on a 400-pixel grid it starts at 395 and
		// moves in 20-pixel steps, lifting at 195.
		float x = grid().getWidth() / 2f, y = dy > 0 ? grid().getHeight() - 5 : 5;
		long t = SystemClock.uptimeMillis();
		grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			grid().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Two simulated seconds let any fling and the recycling of cells finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private boolean checked(int i) {
		return ((CheckBox) grid().getChildAt(i).findViewById(R.id.cb_isSelected)).isChecked();
	}

	@Test
	public void interestsScrolledAwayAndBackShowAndSaveTheirEditedState() throws Exception {
		click(R.id.tv_fix);
		set(R.id.tv_email, "ming@example.cn");
		// Cell 0 starts checked, so its tap drops it and the tap on cell 2 adds that one.
		assertTrue(checked(0));
		String dropped = tap(0), added = tap(2);
		drag(200);
		assertTrue(grid().getFirstVisiblePosition() > 0); // the first row's cells were recycled
		drag(-200);
		assertEquals(0, grid().getFirstVisiblePosition());
		assertFalse(checked(0));
		assertTrue(checked(2));
		tap(0);
		// Two more taps on cell 0 leave it dropped, as before.
		tap(0); // dropped again
		click(R.id.tv_save);
		waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		List<String> liked = new ArrayList<String>();
		for (HobbyEntity h : GloableValues.currentUserBean.getLikes())
			if (h.getIsSelected()) liked.add(h.getName());
		assertFalse(liked.contains(dropped));
		assertTrue(liked.contains(added));
	}

	/** Stops the stand-in and listens on its port: each request is answered, 300 ms late, with HTTP 500, till closed. */
	private static AutoCloseable failing() throws Exception {
		TestBackend.stop();
		// Backlog 50 lets many requests queue while each one waits its 300 ms.
		ServerSocket ss = new ServerSocket(new URL(ConstansValues.URL).getPort(), 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!ss.isClosed())
				try (Socket k = ss.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(k.getInputStream(), "UTF-8"));
					String h;
					while ((h = in.readLine()) != null && !h.isEmpty()) {
					}
					// The 300 ms delay before the 500 leaves time for a screen to be left before
					// its answer fails.
					Thread.sleep(300);
					k.getOutputStream().write("HTTP/1.0 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
				} catch (Exception gone) {
				}
		});
		t.start();
		// Closing makes accept throw, which the catch swallows; the loop then sees the socket
		// closed and ends.
		return () -> {
			ss.close();
			t.join(); // the port is free once accept has left
			TestBackend.restart();
		};
	}

	/** A bare screen showing the profile alone. */
	private static ActivityController<FragmentActivity> host() {
		ActivityController<FragmentActivity> h = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The fragment is added to the content view, and executePendingTransactions makes its view
		// and its loading start before host returns.
		h.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment()).commit();
		h.get().getSupportFragmentManager().executePendingTransactions();
		return h;
	}

	@Test
	public void aFailedInterestListCrashesNeitherALeftScreenNorALaterSave() throws Exception {
		FragmentActivity open;
		try (AutoCloseable down = failing()) {
			// This screen is torn down at once, well before its interest request fails 300 ms
			// later.
			host().pause().stop().destroy(); // left before its interest list fails
			open = host().get();
			long end = System.currentTimeMillis() + 1500;
			// Waits 1.5 seconds so both screens' failed requests are answered and handled.
			waitFor("both failures", () -> System.currentTimeMillis() > end);
			assertEquals("网络不给力，请稍候再试！", ShadowToast.getTextOfLatestToast());
			// The failure toast shows, and the open screen's grid stays empty.
			assertEquals(0, ((GridView) open.findViewById(R.id.gv_like)).getChildCount());
		}
		GloableValues.currentUserStatus = false;
		AccountsTest.register("abcd1234"); // the restarted stand-in knows nobody
		// The save is made from the screen whose interest list failed, with the server restarted
		// and a new account signed in.
		open.findViewById(R.id.tv_fix).performClick();
		((TextView) open.findViewById(R.id.tv_email)).setText("ming@example.cn");
		open.findViewById(R.id.tv_save).performClick();
		waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
