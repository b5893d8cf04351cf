/*
 * Drives the app's signed-in flows under Robolectric against the local TestBackend server. Each
 * flow registers and signs in a fresh number, then shares and collects items on the three content
 * tabs, reads the My tab's collection lists, opens and slide-deletes rows, and checks logout and a
 * sign-in made elsewhere. The helpers chain together: signIn returns the intent that starts
 * MainActivity, page opens a tab by its button and idles the main looper, collection opens one
 * list and polls until it holds a given row count, and swipe replays a touch gesture. The session
 * lives in static fields of GloableValues and toasts in ShadowToast, so signedOut runs before each
 * test and toasts are reset before they are waited on.
 */
package com.quavazo.THEONE.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.TestBackend;
import com.quavazo.THEONE.activity.EveryDayLookMsgActivity;
import com.quavazo.THEONE.activity.LoginActivity;
import com.quavazo.THEONE.activity.SplashActivity;
import com.quavazo.THEONE.model.AddCollectModel;
import com.quavazo.THEONE.model.GetPhoneCodeModel;
import com.quavazo.THEONE.model.RegisterModel;
import com.quavazo.THEONE.model.UserLoginModel;
import com.quavazo.docache.DoCache;
import com.quavazo.sliderlistview.SliderListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share and collect on the content tabs, the My tab's collections, and logout, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
	/**
	 * The application context, passed to the model classes that call the server directly without
	 * going through any screen.
	 */
	private final Context c = RuntimeEnvironment.getApplication();
	/**
	 * The number registered by the latest signIn; later read back to show the username or to sign
	 * the same account in elsewhere.
	 */
	private String mobile;

	/**
	 * TestBackend.server() is called once per class here, and again later to read the codes and
	 * request URIs it recorded.
	 */
	@BeforeClass
	public static void server() {
		TestBackend.server();
	}

	@Before
	public void signedOut() {
		// Runs before every test so that a session left in GloableValues by an earlier test does
		// not leak into the next one.
		TestBackend.signOut();
	}

	/** Registers a new number and signs it in through LoginActivity; the intent it starts MainActivity with. */
	private Intent signIn() throws Exception {
		// Builds "1" followed by ten zero-padded digits of a random long below 1e10, e.g. 42 gives
		// 10000000042, so each call yields an 11-digit number.
		mobile = String.format("1%010d", (long) (Math.random() * 1e10));
		// The code is requested first because registering needs the code the server recorded for
		// this number, which is read back through lastCode.
		new GetPhoneCodeModel(c).getList(mobile);
		new RegisterModel(c).getList(mobile, "pw1", new String[] { "复古" }, TestBackend.server().lastCode(mobile));
		// setup() drives the activity through create, start and resume, so its views exist before
		// the fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.et_login_password)).setText("pw1");
		login.findViewById(R.id.bt_login_commit).performClick();
		// Polls until GloableValues.currentUserStatus turns true, so the started activity is
		// looked up only after sign-in has finished.
		TestBackend.waitFor("sign-in", () -> GloableValues.currentUserStatus);
		// The intent LoginActivity started; main() builds MainActivity from it, so that activity
		// gets whatever extras the login put there.
		return shadowOf(login).getNextStartedActivity();
	}

	private static MainActivity main(Intent i) {
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	/** Taps a loaded share button; the popup it shows. */
	private static PopupWindow share(View button) throws Exception {
		// The tests treat a clickable share button as the sign that its page's item has arrived,
		// so the tap waits for that first.
		TestBackend.waitFor("loaded item", button::isClickable);
		button.performClick();
		// Robolectric keeps the most recent popup the app showed; the isShowing check confirms the
		// tap opened it rather than an older, closed one being returned.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop;
	}

	/** Taps 收藏 in a share popup and waits for the toast. */
	private static void collect(PopupWindow pop, String toast) throws Exception {
		// Clearing first stops a toast with the same text from an earlier step from satisfying the
		// wait below.
		ShadowToast.reset();
		pop.getContentView().findViewById(R.id.share_pop_collect).performClick();
		// The popup is already closed on the tap itself, before the collect answer comes back and
		// the toast shows.
		assertFalse(pop.isShowing());
		TestBackend.waitFor(toast, () -> ShadowToast.showedToast(toast));
	}

	/** Content page i of the main screen (0 every-day, 1 day news, 2 day shop, 3 My), opened by its button. */
	private static View page(MainActivity main, int i) {
		// The array maps index i to its tab button, so any i outside 0 to 3 throws. After the
		// click the looper is idled so the tab switch settles, and child i of the container is
		// taken as that tab's page, which relies on pages being added in button order.
		main.findViewById(new int[] { R.id.everyday_look_btn, R.id.day_new_btn, R.id.day_shop_btn, R.id.my_btn }[i]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup) main.findViewById(R.id.container)).getChildAt(i);
	}

	/** The My tab's collection list of tab i (0 looks, 1 news, 2 shop), opened by its button, once it holds n rows. */
	private static SliderListView collection(MainActivity main, int i, int n) throws Exception {
		// Opening page 3 first makes the My tab current; the inner array maps 0 to 2 onto its
		// three collection buttons.
		page(main, 3).findViewById(new int[] { R.id.bt_mine_one, R.id.bt_mine_two, R.id.bt_mine_three }[i]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SliderListView list = (SliderListView) ((ViewGroup) main.findViewById(R.id.rl_mine_container)).getChildAt(i)
				.findViewById(R.id.lv_collect_news);
		assertTrue(list.isShown());
		// Both the adapter count and the child count are checked, so the rows are laid out and not
		// only present in the data, and callers can read getChildAt(0) right away.
		TestBackend.waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger put down at x1 and lifted at x2, half way down the first row. */
	private static void swipe(SliderListView list, float x1, float x2) {
		// Half the first row's height gives its vertical middle, e.g. a 120-pixel row gives y =
		// 60. Equal x1 and x2 make a tap, and x1 greater than x2 a leftward slide.
		float y = list.getChildAt(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Four events 20 ms apart sharing one down time form a single gesture: down, a move to the
		// midpoint, a move to x2, then up.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
		// Idles a simulated second so any scroll the list starts after the lift runs to its end
		// before the caller reads the row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void shareAndCollectOnEachTabListItInThatTypesCollection() throws Exception {
		MainActivity main = main(signIn());
		// Each title is read from GloableValues.shareTitle while that tab's popup is open, to
		// compare later with the row in the matching collection.
		String[] titles = new String[3];
		for (int i = 0; i < 3; i++) {
			View share = page(main, i).findViewById(R.id.share);
			// Only tab 0 first tries the other share option; that closes its popup with a "分享成功"
			// toast, so a second popup is opened before collecting.
			if (i == 0) {
				PopupWindow pop = share(share);
				pop.getContentView().findViewById(R.id.share_pop_weixin).performClick();
				assertFalse(pop.isShowing());
				assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			}
			PopupWindow pop = share(share);
			titles[i] = GloableValues.shareTitle;
			collect(pop, "收藏成功");
		}
		// each collect refreshed the My tab: looks, news and shop each list their own item
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], text(collection(main, i, 1).getChildAt(0), R.id.tv_title));
	}

	@Test
	public void aCollectedRowOpensItsArticleAndSlidesLeftToDelete() throws Exception {
		Intent toMain = signIn();
		// Items 201 and 202 are collected through AddCollectModel with the user's id and key
		// before MainActivity exists, so the My tab's first load already sees both; 0 is the code
		// the test takes as success.
		int user = Integer.parseInt(GloableValues.currentUserBean.getId());
		String key = GloableValues.currentUserBean.getKey();
		assertEquals(0, new AddCollectModel(c).getList(user, key, 201, 2, 2).getCode());
		assertEquals(0, new AddCollectModel(c).getList(user, key, 202, 2, 2).getCode());
		MainActivity main = main(toMain);
		SliderListView list = collection(main, 1, 2);
		// Item 202 was collected last, so the title checks pin it to row 0.
		View row = list.getChildAt(0); // newest first
		assertEquals("旧衣改造工作坊走进社区", text(row, R.id.tv_title));
		assertEquals("把旧衣服变成新单品。", text(row, R.id.tv_desc));
		// The row's date is expected to be today's in yyyy-MM-dd form, since the item was
		// collected moments ago.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.tv_date));
		assertTrue(((ImageView) row.findViewById(R.id.iv_left)).isShown());

		// Equal start and end x give a touch with no travel, which the list handles as a tap on
		// row 0.
		swipe(list, 100, 100); // a tap opens the article
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(EveryDayLookMsgActivity.class.getName(), open.getComponent().getClassName());
		// tid and type arrive as string extras, not ints.
		assertEquals("202", open.getStringExtra("tid"));
		assertEquals("2", open.getStringExtra("type"));
		Activity article = Robolectric.buildActivity(EveryDayLookMsgActivity.class, open).setup().get();
		WebView web = (WebView) article.findViewById(R.id.wv_every_look_msg);
		// The article's WebView is expected to load ConstansValues.URL followed by the content
		// path for id 202; waiting on that URL confirms the page received the right id.
		TestBackend.waitFor("article", () -> (ConstansValues.URL + "/app/site/getcontent/id/202").equals(shadowOf(web).getLastLoadedUrl()));
		// Collecting the same item again from the article's popup is expected to answer "已经收藏过了"
		// instead of adding a second row.
		collect(share(article.findViewById(R.id.share)), "已经收藏过了");
		article.findViewById(R.id.rl_back_arrow).performClick();
		assertTrue(article.isFinishing());

		// Sliding from x 300 to 100 drags the first row 200 pixels to the left.
		swipe(list, 300, 100);
		ArrayList<View> del = new ArrayList<View>();
		list.getChildAt(0).findViewsWithText(del, "删 除", View.FIND_VIEWS_WITH_TEXT);
		// The row's scrollX must equal the delete button's width, so the row snapped fully open to
		// that button rather than stopping at the 200-pixel drag.
		assertEquals(del.get(0).getWidth(), list.getChildAt(0).getScrollX()); // slid open by the menu's width
		ShadowToast.reset();
		del.get(0).performClick();
		TestBackend.waitFor("删除成功", () -> ShadowToast.showedToast("删除成功"));
		// Reopening the list must show one row: item 201, collected first.
		assertEquals("今夏流行色：珊瑚橙回归", text(collection(main, 1, 1).getChildAt(0), R.id.tv_title));
		// gone on the server: it can be collected anew
		assertEquals(0, new AddCollectModel(c).getList(user, key, 202, 2, 2).getCode());
	}

	@Test
	public void aSignInElsewhereLeadsOnceToLoginOnTheNextReload() throws Exception {
		MainActivity main = main(signIn());
		page(main, 3);
		// Signing the same number in again through UserLoginModel, outside the app, is the sign-in
		// elsewhere; the app still holds the session from its own sign-in.
		new UserLoginModel(c).getList(mobile, "pw1");
		ShadowToast.reset();
		// Reloads the My tab's three lists, each of which can meet the rejected session.
		main.refreshMyFragment();
		TestBackend.waitFor("signed out", () -> !GloableValues.currentUserStatus);
		long end = System.currentTimeMillis() + 1000; // the other two lists answer meanwhile
		TestBackend.waitFor("a second", () -> System.currentTimeMillis() > end);
		// Exactly one toast and one LoginActivity start, with nothing started after it, show the
		// three lists led to login only once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheSessionAndSignedOutCollectLeadsToLogin() throws Exception {
		MainActivity main = main(signIn());
		View my = page(main, 3);
		assertTrue(my.findViewById(R.id.rl_has_login).isShown());
		assertEquals(mobile, text(my, R.id.tv_username));
		my.findViewById(R.id.tv_exit).performClick();
		// Logout is expected to start LoginActivity, finish MainActivity, and clear the session
		// both in memory and in the DoCache entry "currentUserBean".
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(GloableValues.currentUserStatus);
		assertNull(GloableValues.currentUserBean);
		assertNull(DoCache.get(c).getAsObject("currentUserBean"));

		// commit() writes synchronously, so the SplashActivity built next already reads the flag.
		c.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isProcting", true).commit(); // guide seen
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idles three simulated seconds so the splash's delayed start of the next activity has
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main = main(shadowOf(splash).getNextStartedActivity());
		assertFalse(GloableValues.currentUserStatus);
		assertTrue(page(main, 3).findViewById(R.id.rl_not_login).isShown());
		// Signed out, the collect option is expected to start LoginActivity rather than reach the
		// server.
		PopupWindow pop = share(page(main, 1).findViewById(R.id.share));
		pop.getContentView().findViewById(R.id.share_pop_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The delete button of row i. */
	private static View deleteButton(SliderListView list, int i) {
		// Matches views by the text "删 除", including its space, and takes the first match. Row i
		// must be laid out, or getChildAt returns null and this throws.
		ArrayList<View> del = new ArrayList<View>();
		list.getChildAt(i).findViewsWithText(del, "删 除", View.FIND_VIEWS_WITH_TEXT);
		return del.get(0);
	}

	/** Waits, the main looper paused, till the stand-in has received n cancelcollect requests and had time to answer. */
	private static void cancelsReceived(int n) throws Exception {
		// Polls the server's request log for up to ten seconds without idling the main looper, so
		// the app cannot handle any answer in the meantime.
		long deadline = System.currentTimeMillis() + 10_000;
		// A split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences: "x cancelcollect y cancelcollect" splits into 3 pieces, giving 2.
		while (TestBackend.server().uris().split("cancelcollect", -1).length - 1 < n) {
			assertTrue("no cancelcollect " + n, System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
		// The extra 300 ms lets the server send its answer, which then waits for the paused main
		// looper.
		Thread.sleep(300);
	}

	@Test
	public void twoQuickDeletesEachRemoveTheirOwnRowAndNoRequestCarriesTheKey() throws Exception {
		Intent toMain = signIn();
		int user = Integer.parseInt(GloableValues.currentUserBean.getId());
		String key = GloableValues.currentUserBean.getKey();
		for (int id = 201; id <= 203; id++)
			assertEquals(0, new AddCollectModel(c).getList(user, key, id, 2, 2).getCode());
		// The log length before the screen opens marks where this screen's own requests begin, for
		// the substring check at the end.
		int sent = TestBackend.server().uris().length();
		MainActivity main = main(toMain);
		SliderListView list = collection(main, 1, 3);
		// Row 2 is never deleted, so its title is the one expected to remain.
		String last = text(list.getChildAt(2), R.id.tv_title);
		// the second delete is tapped before the first answer is handled
		ShadowToast.reset();
		// Row 1 is tapped after the first cancel reached the server but before its answer was
		// handled. Each tap must remove its own item, even though the rows shift once the first
		// removal lands.
		deleteButton(list, 0).performClick();
		cancelsReceived(1);
		deleteButton(list, 1).performClick();
		cancelsReceived(2);
		// Two toasts, then one row left with the untouched title, both in the live list and after
		// reopening it.
		TestBackend.waitFor("two deletes", () -> ShadowToast.shownToastCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(last, text(list.getChildAt(0), R.id.tv_title));
		assertEquals(last, text(collection(main, 1, 1).getChildAt(0), R.id.tv_title));
		// No URI the screen sent after opening may contain the user's key.
		assertFalse(TestBackend.server().uris().substring(sent).contains(key));
	}
}
