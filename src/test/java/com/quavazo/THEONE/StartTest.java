package com.quavazo.THEONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.activity.SplashActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app from its launcher: a first start shows the guide, whose button opens the main screen; a later
 * start goes straight to the main screen with the every-day tab filled from the server. Each screen reached
 * is printed, so this also serves as the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		TestBackend.server();
	}

	private static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue(from.getClass().getSimpleName() + " started nothing", next != null);
		System.out.println("screen: " + next.getComponent().getShortClassName());
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	@Test
	public void firstStartShowsTheGuideThenMainLaterStartsGoStraightToMain() throws Exception {
		System.out.println("screen: SplashActivity (first start)");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity guide = follow(splash);
		assertEquals(IndexActivity.class, guide.getClass());
		guide.findViewById(R.id.in_home_btn2).performClick();
		assertEquals(MainActivity.class, follow(guide).getClass());

		System.out.println("screen: SplashActivity (later start)");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final Activity main = follow(splash);
		assertEquals(MainActivity.class, main.getClass());
		TestBackend.waitFor("every-day title", () -> shownTitle(main).length() > 0);
		System.out.println("every-day tab shows: " + shownTitle(main));
	}

	/** The title on the page that the every-day pager shows now. */
	private static CharSequence shownTitle(Activity main) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpager_everyday);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			TextView title = (TextView) page.findViewById(R.id.every_day_look_title);
			if (page.getLeft() == pager.getScrollX() && title != null && title.isShown()) {
				return title.getText();
			}
		}
		return "";
	}
}
