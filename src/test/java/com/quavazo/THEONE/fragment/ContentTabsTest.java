/*
 * Checks the three content tabs of MainActivity (every-day, day news and day shop) under
 * Robolectric against the TestBackend server, with that server up, stopped, or replaced by a small
 * socket listener on its port. Expected titles and content are fetched over HTTP with body and
 * item and compared with what each pager shows. showsPage jumps a pager to a page and polls until
 * the visible child shows the title. answer lets a test serve chosen JSON for a few matching
 * requests while every other request fails. Tests that stop the server restart it in finally so
 * later tests find it up.
 */
package com.quavazo.THEONE.fragment;

import static com.quavazo.THEONE.MainActivityTest.pageShown;
import static com.quavazo.THEONE.MainActivityTest.shown;
import static com.quavazo.THEONE.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.TestBackend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The every-day, day news and day shop tabs against the backend stand-in, with and without it. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {
	// per tab: button, retry panel, pager, title view, item type
	static final int[][] TABS = {
			{ R.id.everyday_look_btn, R.id.rl_everyday_no_network, R.id.viewpager_everyday, R.id.every_day_look_title, 0 },
			{ R.id.day_new_btn, R.id.rl_daynew_no_network, R.id.viewpager_daynew, R.id.day_new_content_title, 1 },
			{ R.id.day_shop_btn, R.id.rl_dayshop_no_network, R.id.viewpager_dayshop, R.id.tv_day_shop_title_up, 2 } };

	@BeforeClass
	public static void server() {
		TestBackend.server();
	}

	@Before
	public void reset() {
		TestBackend.signOut();
		// GloableValues.evertyDayMsgtid is static, so clearing it keeps one test's value out of
		// the next.
		GloableValues.evertyDayMsgtid = null;
	}

	static String body(String url) throws Exception {
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// response as one token; an empty body makes next() throw NoSuchElementException.
		// try-with-resources closes the stream.
		try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** The stand-in's item p (from 1) of a type. */
	static JSONObject item(int type, int p) throws Exception {
		// The screens are compared with these live answers rather than fixed text, so the checks
		// follow whatever the server returns for that type and page.
		return new JSONObject(body(ConstansValues.theOne + "?type=" + type + "&p=" + p)).getJSONObject("data");
	}

	/** The page of the pager now on screen. */
	static View page(Activity a, int pager) {
		// A ViewPager keeps neighbouring pages as laid-out children; the one on screen is the
		// child whose left edge equals the pager's scroll offset and whose width is not zero. null
		// comes back when none matches, e.g. before layout.
		ViewPager vp = (ViewPager) a.findViewById(pager);
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getScrollX() && vp.getChildAt(i).getWidth() > 0)
				return vp.getChildAt(i);
		return null;
	}

	/** Turns the tab's pager to page p (from 1) and waits until that page shows the title. */
	static View showsPage(Activity a, int[] tab, int p, String title) throws Exception {
		((ViewPager) a.findViewById(tab[2])).setCurrentItem(p - 1, false);
		// Page p from 1 is item p - 1, and the jump is made without animation. The wait then polls
		// until the visible page's title view for this tab is shown and holds the title.
		waitFor(title, () -> {
			View v = page(a, tab[2]);
			TextView t = v == null ? null : (TextView) v.findViewById(tab[3]);
			return t != null && t.isShown() && title.equals(t.getText().toString());
		});
		// Looks the page up again after the wait, since the lambda's local view is not kept.
		return page(a, tab[2]);
	}

	@Test
	public void everyDayPagesShowTheirItemsAndAPictureTapShowsItsArticle() throws Exception {
		// Built without an intent, so the tabs load while signed out.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		showsPage(a, TABS[0], 1, item(0, 1).getString("title"));
		JSONObject second = item(0, 2);
		View page = showsPage(a, TABS[0], 2, second.getString("title"));
		page.findViewById(R.id.everyday_image_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 4 and 0 are the values MainActivityTest.shown gives while the article is open and after
		// returning to the tab.
		assertEquals(4, shown(a));
		WebView article = (WebView) a.findViewById(R.id.wv_every_look_msg);
		// The article URL is built from the second item's id, the page whose picture was tapped.
		String url = ConstansValues.URL + "/app/site/getcontent/id/" + second.getString("id");
		waitFor("article", () -> url.equals(shadowOf(article).getLastLoadedUrl()));
		a.findViewById(R.id.rl_back_arrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown(a));
		// the back key also leaves the article for the tab, without the leave toast
		page.findViewById(R.id.everyday_image_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, shown(a));
		// Back while the article shows must return to the tab and must not finish the activity.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void newsAndShopPagesShowTheirItems() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only tabs 1 and 2; tab 0's pages are checked in the test above.
		for (int t = 1; t <= 2; t++) {
			a.findViewById(TABS[t][0]).performClick();
			for (int p = 1; p <= 2; p++) {
				JSONObject it = item(t, p);
				View page = showsPage(a, TABS[t], p, it.getString("title"));
				// News pages load the item's content field into a WebView as its URL, while shop
				// pages show desc and repeat the title in a second text view.
				if (t == 1) {
					WebView wv = (WebView) page.findViewById(R.id.day_new_content);
					assertEquals(it.getString("content"), shadowOf(wv).getLastLoadedUrl());
				} else {
					assertEquals(it.getString("desc"), ((TextView) page.findViewById(R.id.tv_day_shop_desc)).getText().toString());
					assertEquals(it.getString("title"), ((TextView) page.findViewById(R.id.tv_day_shop_title_down)).getText().toString());
				}
			}
		}
	}

	@Test
	public void withoutTheServerEachTabShowsItsRetryPanelAndATapLoadsAgain() throws Exception {
		// The titles are fetched before the stop, because item() needs the server too.
		String[] titles = { item(0, 1).getString("title"), item(1, 1).getString("title"), item(2, 1).getString("title") };
		TestBackend.stop();
		// down records whether the server is stopped, so finally restarts it only when the try
		// left it stopped.
		boolean down = true;
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int[] tab : TABS)
				waitFor("retry panel", () -> a.findViewById(tab[1]).getVisibility() == View.VISIBLE);
			TestBackend.restart();
			down = false;
			for (int t = 0; t < 3; t++) {
				a.findViewById(TABS[t][0]).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// Restarting the server reloads nothing by itself: each panel stays up until it is
				// tapped.
				assertTrue(a.findViewById(TABS[t][1]).isShown());
				a.findViewById(TABS[t][1]).performClick();
				showsPage(a, TABS[t], 1, titles[t]);
				assertFalse(a.findViewById(TABS[t][1]).isShown());
			}
		} finally {
			if (down)
				TestBackend.restart();
		}
	}

	/** Listens on the stand-in's port; answers the first n requests whose line holds {@code request} with json, then closes. */
	static ServerSocket answer(String request, String json, int n) throws Exception {
		// Binds the port from ConstansValues.URL on loopback with a backlog of 5, so TestBackend
		// has to be stopped first or the bind fails.
		ServerSocket ss = new ServerSocket(new URL(ConstansValues.URL).getPort(), 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			int left = n;
			try {
				// For each connection it reads the request line, then skips headers up to the
				// blank line. A matching line gets the JSON, and any other request gets the socket
				// closed with no reply.
				while (true)
					try (Socket k = ss.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(k.getInputStream(), "UTF-8"));
						String line = in.readLine(), h;
						while ((h = in.readLine()) != null && !h.isEmpty()) {
						}
						if (line != null && line.contains(request)) {
							byte[] b = json.getBytes("UTF-8");
							OutputStream o = k.getOutputStream();
							// HTTP/1.0 with Content-Length tells the client to read exactly
							// b.length bytes; the try block then closes the socket.
							o.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes("UTF-8"));
							o.write(b);
							// After n answers the listener closes and later connections are
							// refused. A close from outside makes accept throw, which is printed
							// and ends the thread.
							if (--left == 0) {
								ss.close();
								return;
							}
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return ss;
	}

	@Test
	public void everyDayPagesLoadedBeforeShowTheirCachedItemWhenTheirLoadFails() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Page 4 is the last one the first screen opens, and page 1 the first.
		String last = item(0, 4).getString("title"), first = item(0, 1).getString("title");
		String lastId = item(0, 4).getString("id");
		showsPage(c.get(), TABS[0], 1, first);
		showsPage(c.get(), TABS[0], 4, last);
		JSONObject count = new JSONObject(body(ConstansValues.theOne + "?type=0&p=1"));
		// The total is raised by one on a copy of the page-1 answer, to be served in place of the
		// real one below.
		count.put("total", count.getInt("total") + 1); // one page more than the cache holds
		// Destroyed after loading pages 1 and 4, which are the ones expected in the cache.
		c.destroy();
		TestBackend.stop();
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor("retry panel", () -> a.findViewById(R.id.rl_everyday_no_network).isShown());
			// the network answers the page count once, then is gone again when the pages load
			try (ServerSocket ss = answer("gettheone?type=0&p=1 ", count.toString(), 1)) {
				a.findViewById(R.id.rl_everyday_no_network).performClick();
				View page = showsPage(a, TABS[0], 1, first);
				assertFalse(page.findViewById(R.id.rl_everydaylook_item_no_network).isShown());
				showsPage(a, TABS[0], 4, last);
				// The cached item on page 4 must still drive sharing, so shareUrl gets its content
				// path.
				a.findViewById(R.id.share).performClick(); // shares the cached item shown
				assertEquals("app/site/getcontent/id/" + lastId, GloableValues.shareUrl);
				// a page with nothing cached shows its own retry panel
				((ViewPager) a.findViewById(R.id.viewpager_everyday)).setCurrentItem(4, false);
				// Item 4 is page 5, the one the raised total adds, and nothing was cached for it.
				waitFor("page retry panel", () -> page(a, R.id.viewpager_everyday) != null
						&& page(a, R.id.viewpager_everyday).findViewById(R.id.rl_everydaylook_item_no_network).isShown());
			}
		} finally {
			TestBackend.restart();
		}
	}

	@Test
	public void shareOnAPageWhoseItemHasNotComeDoesNothingAndAShopItemNeedNotHavePictures() throws Exception {
		String[] firsts = { body(ConstansValues.theOne + "?type=0&p=1"), body(ConstansValues.theOne + "?type=1&p=1"),
				body(ConstansValues.theOne + "?type=2&p=1") };
		// The shop answer is edited to have an empty images array before being served.
		JSONObject shop = new JSONObject(firsts[2]);
		shop.getJSONObject("data").put("images", new JSONArray()); // a shop item without pictures
		firsts[2] = shop.toString();
		TestBackend.stop();
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int[] tab : TABS)
				waitFor("retry panel", () -> a.findViewById(tab[1]).getVisibility() == View.VISIBLE);
			for (int t = 0; t < 3; t++) {
				JSONObject first = new JSONObject(firsts[t]).getJSONObject("data");
				// the page count and page 1 are answered; page 2 gets no item
				try (ServerSocket ss = answer("gettheone?type=" + t + "&p=1 ", firsts[t], 2)) {
					a.findViewById(TABS[t][0]).performClick();
					a.findViewById(TABS[t][1]).performClick();
					showsPage(a, TABS[t], 1, first.getString("title"));
					// The share button is kept from page 1's view; with page 2 showing, its click
					// leaves shareUrl null, and back on page 1 it sets the item's content path.
					View share = pageShown(a).findViewById(R.id.share);
					GloableValues.shareUrl = null;
					((ViewPager) a.findViewById(TABS[t][2])).setCurrentItem(1, false);
					share.performClick();
					assertNull(GloableValues.shareUrl);
					((ViewPager) a.findViewById(TABS[t][2])).setCurrentItem(0, false);
					share.performClick();
					assertEquals("app/site/getcontent/id/" + first.getString("id"), GloableValues.shareUrl);
				}
			}
		} finally {
			TestBackend.restart();
		}
	}

	/** The alive threads of the day shop's picture carousels. */
	static Set<Thread> carousels() {
		// Carousel threads are found by their class name starting with DayShopFragment's, which
		// also matches its nested classes such as DayShopFragment$1.
		Set<Thread> s = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith(DayShopFragment.class.getName()))
				s.add(t);
		return s;
	}

	@Test
	public void pageAnswersAfterTheScreenIsGoneAreDroppedAndTheCarouselsStop() throws Exception {
		// Threads left over from earlier tests are noted first and removed from this screen's set.
		Set<Thread> others = carousels();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		ViewPager[] pagers = new ViewPager[3];
		for (int t = 0; t < 3; t++) {
			a.findViewById(TABS[t][0]).performClick();
			showsPage(a, TABS[t], 1, item(t, 1).getString("title"));
			pagers[t] = (ViewPager) a.findViewById(TABS[t][2]);
		}
		Set<Thread> mine = carousels();
		mine.removeAll(others);
		assertFalse(mine.isEmpty());
		c.destroy();
		boolean down = false;
		try {
			// a page request still under way when the screen goes: first its item comes, then it fails
			for (int r = 0; r < 2; r++) {
				// instantiateItem on item 1 of each destroyed screen's pager starts a page load
				// after the screen is gone. The first round runs with the server up, so items
				// arrive; the second runs with it stopped, so the loads fail.
				for (ViewPager vp : pagers)
					vp.getAdapter().instantiateItem(vp, 1);
				// A hundred 10 ms sleeps, each followed by a looper idle, give about a second for
				// the answers to come in and their posted work to run.
				for (int i = 0; i < 100; i++) {
					Thread.sleep(10);
					shadowOf(Looper.getMainLooper()).idle();
				}
				if (!down)
					TestBackend.stop();
				down = true;
			}
		} finally {
			if (down)
				TestBackend.restart();
		}
		// Only threads this screen started are awaited, and each must end.
		waitFor("carousels to stop", () -> mine.stream().noneMatch(Thread::isAlive));
	}
}
