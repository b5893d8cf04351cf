/*
 * Opens the app's screens under Robolectric and checks what each one shows. The first test starts
 * each activity and compares its content root with a fresh inflation of the layout it should use.
 * The remaining tests cover the delete list's finish button, the menu MSGInfoActivity fills, the
 * share chooser built from the apps that resolve a plain-text send, and a ViewFlow that turns to
 * its second page after a leftward drag. start() is shared by all of them.
 */
package net.drarenex.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import net.cydatix.adapter.ViewFlowAdapter;
import net.cydatix.weight.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * setup() takes the activity through create, start, resume and visible; idling the main looper
	 * then runs any work posted during those steps, so the views are laid out before the checks.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		T a = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void eachScreenShowsItsLayout() {
		// Each row pairs an activity with the layout its content should come from; 0 means no
		// content view is expected.
		Object[][] screens = { { DeleteListActivity.class, R.layout.activity_set_delete },
				{ FeedBackActivity.class, R.layout.activity_feed_backxml }, { InviateFriends.class, R.layout.activity_home },
				{ MyShareActivity.class, R.layout.activity_home }, { SetActivity.class, R.layout.activity_set_list },
				{ SortListMSGActivity.class, 0 }, { ViewActivity.class, R.layout.pull_to_refresh_list },
				{ MSGInfoActivity.class, R.layout.activity_msginfo } };
		for (Object[] s : screens) {
			Activity a = start(((Class<?>) s[0]).asSubclass(Activity.class));
			ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
			String name = a.getClass().getSimpleName();
			assertFalse(name, a.isFinishing());
			// A row with 0 passes only if the content frame is empty.
			if ((Integer) s[1] == 0) {
				assertEquals(name, 0, content.getChildCount());
				continue;
			}
			// Inflates into a throwaway parent with attachToRoot false, so the layout params
			// resolve but the view is not added anywhere; only its class and id are compared with
			// the shown root.
			View expected = LayoutInflater.from(a).inflate((Integer) s[1], new FrameLayout(a), false), shown = content.getChildAt(0);
			assertEquals(name, expected.getClass(), shown.getClass());
			assertEquals(name, expected.getId(), shown.getId());
			// The root must be visible and laid out with a real width, not just present.
			assertTrue(name, shown.isShown() && shown.getWidth() > 0);
		}
	}

	@Test
	public void finishClosesDeleteListAndMsgInfoHasItsMenu() {
		DeleteListActivity delete = start(DeleteListActivity.class);
		assertTrue(delete.findViewById(R.id.delete_set_list).isShown());
		// Clicking the finish view must close the screen.
		delete.findViewById(R.id.delete_set_finish).performClick();
		assertTrue(delete.isFinishing());

		// it does not call super.onCreateOptionsMenu, where ShadowActivity would keep the menu: hand it one
		Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		// The activity must accept the menu and add exactly one item, the settings entry.
		assertTrue(start(MSGInfoActivity.class).onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(com.quavazo.ModeOne.R.id.menu_settings, menu.getItem(0).getItemId());
	}

	@Test
	public void shareOffersEachTextAppAndNothingWithoutOne() {
		// While no app can take a plain-text send, opening the share screen starts nothing.
		assertNull(shadowOf(start(MyShareActivity.class)).getNextStartedActivity());
		for (String pkg : new String[] { "app.one", "app.two" }) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = pkg;
			ri.activityInfo.name = pkg + ".Share";
			// Each package registered here resolves a text/plain ACTION_SEND, so the next share
			// screen finds two targets.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
		}
		// A new instance is started because the first one ran before any apps were registered.
		Intent chooser = shadowOf(start(MyShareActivity.class)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the first target in EXTRA_INTENT and the others in
		// EXTRA_INITIAL_INTENTS.
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals("text/plain", first.getType());
		assertEquals("^_^", first.getStringExtra(Intent.EXTRA_TEXT));
		// The first package goes in the main intent and the second is the only extra one, so both
		// apps are offered once.
		assertArrayEquals(new String[] { "app.one", "app.two" }, new String[] { first.getPackage(), ((Intent) more[0]).getPackage() });
		assertEquals(1, more.length);
	}

	@Test
	public void viewFlowShowsFirstPictureAndPagesOnWithSwipe() {
		ViewActivity a = start(ViewActivity.class);
		ViewFlow flow = (ViewFlow) a.findViewById(R.id.viewflow);
		// The drag runs along the vertical middle of the view.
		int w = flow.getWidth(), y = flow.getHeight() / 2;
		assertTrue(flow.isShown() && w > 0);
		assertShows(flow, 0);
		long t = SystemClock.uptimeMillis();
		// Drags leftward across 80% of the width; for example, w = 480 gives x = 432, 288, 144 and
		// 48.
		float[] xs = { w * 0.9f, w * 0.6f, w * 0.3f, w * 0.1f };
		// The events are 20 ms apart: a down, two moves and an up.
		for (int i = 0; i < xs.length; i++)
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], y, 0));
		// Advances the main looper's clock by two seconds so the scroll triggered by the swipe can
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertShows(flow, 1);
	}

	private static void assertShows(ViewFlow flow, int page) {
		View shown = flow.getSelectedView();
		// Page n sits at a scroll of n × width; for example, page 1 of a 480-wide flow needs
		// scrollX 480.
		assertEquals(page * flow.getWidth(), flow.getScrollX());
		// The selected view must start where the scroll starts, so it fills the visible area.
		assertEquals(flow.getScrollX(), shown.getLeft());
		// Asks the adapter for that page's view to learn which drawable resource should be shown,
		// then compares resource ids with the shown image rather than the images themselves.
		ImageView want = (ImageView) new ViewFlowAdapter(flow.getContext()).getView(page, null, flow);
		assertEquals(shadowOf(want.getDrawable()).getCreatedFromResId(),
				shadowOf(((ImageView) shown.findViewById(com.quavazo.ModeOne.R.id.imgView)).getDrawable()).getCreatedFromResId());
	}
}
