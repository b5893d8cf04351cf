/*
 * Robolectric tests of the main screen, driven by view clicks. The backend is started once per
 * class, and any signed-in user is cleared before each test. shown finds the one visible child of
 * the container, and colour reads a button's background colour for its current state.
 */
package com.quavazo.THEONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavazo.ModeOne.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen: bottom buttons, their state colours and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() {
		TestBackend.server();
	}

	@Before
	public void reset() {
		TestBackend.signOut();
	}

	/** Index (in add order: every-day, news, shop, My, article, user info) of the one fragment shown. */
	public static int shown(Activity a) {
		// Asserts that at most one child is visible, so a switch that shows a page without hiding
		// the last one fails here. -1 means none is visible.
		ViewGroup c = (ViewGroup) a.findViewById(R.id.container);
		int s = -1;
		for (int i = 0; i < c.getChildCount(); i++)
			if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals("two fragments shown", -1, s);
				s = i;
			}
		return s;
	}

	/** The fragment page shown in the main screen's container. */
	public static View pageShown(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.container)).getChildAt(shown(a));
	}

	/** The colour a tab button shows in its state. */
	private static int colour(Activity a, int id) {
		// getCurrent picks the drawable for the view's present state, so selected and unselected
		// buttons give different colours; the cast requires ColorDrawable backgrounds.
		return ((ColorDrawable) a.findViewById(id).getBackground().getCurrent()).getColor();
	}

	@Test
	public void bottomButtonsSwitchTabsAndBackTwiceWithinASecondLeaves() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, shown(a));
		int[] buttons = { R.id.day_new_btn, R.id.day_shop_btn, R.id.my_btn, R.id.everyday_look_btn };
		// The expected child index for each button. The loop ends on the every-day button, so the
		// first tab is checked again last.
		int[] tabs = { 1, 2, 3, 0 };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tabs[i], shown(a));
			assertTrue(a.findViewById(buttons[i]).isSelected());
			// (i + 3) % 4 is the button clicked just before; for i = 0 it is index 3, the
			// every-day button that was selected at start.
			assertFalse(a.findViewById(buttons[(i + 3) % 4]).isSelected());
			assertNotEquals(colour(a, buttons[i]), colour(a, buttons[(i + 3) % 4]));
		}
		a.findViewById(R.id.my_btn).performClick();
		int one = colour(a, R.id.bt_mine_one);
		a.findViewById(R.id.bt_mine_two).performClick();
		assertNotEquals(colour(a, R.id.bt_mine_one), colour(a, R.id.bt_mine_two));
		// After the second button on the My page is pressed, the two colours differ and the second
		// takes the colour the first had, so the pair swaps.
		assertEquals(one, colour(a, R.id.bt_mine_two));
		// The first back press only warns with a toast; a second one right after finishes the
		// activity.
		a.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRecreatedScreenHoldsEachTabOnceAndSwitchesThem() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.recreate();
		MainActivity a = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Six children after recreate means the restored fragments were not added a second time.
		assertEquals(6, ((ViewGroup) a.findViewById(R.id.container)).getChildCount());
		assertEquals(0, shown(a));
		a.findViewById(R.id.day_shop_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shown(a));
	}
}
