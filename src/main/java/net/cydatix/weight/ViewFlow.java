/*
 * Paging runs in three steps. showPage builds a window of children around a page and lays them
 * out. Touch handling drags the scroll within that window and, on release, starts a Scroller
 * toward a snap page. mSnap steps the scroll each frame and, when it ends, calls showPage for the
 * page reached, which moves the window. mCurrentPage changes only in showPage, so during a drag or
 * snap it still names the old centre.
 */
package net.cydatix.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Pages of an adapter side by side, one page wide each; a swipe or a fling pages on. Page i lies at
 * x = i * width, and only the shown page and mSideBuffer pages on each side of it are built.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Pixels per second; a release faster than this turns exactly one page, whatever the drag
	 * distance.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private Adapter mAdapter;
	private int mSideBuffer = 2;
	/** built pages by adapter position */
	private SparseArray<View> mLoadedViews = new SparseArray<View>();
	private int mCurrentPage;
	/**
	 * The page the running snap heads for; -1 means no snap is pending, so mSnap ends without
	 * rebuilding.
	 */
	private int mNextPage = -1;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Rebuilds at once around the current page, so a smaller buffer drops children and a larger
	 * one builds them.
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		showPage(mCurrentPage);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		mLoadedViews.clear();
		showPage(0);
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentPage);
	}

	@Override
	public void setSelection(int position) {
		showPage(position);
	}

	/** Keeps the pages within mSideBuffer of position, builds the missing ones, drops the others. */
	private void showPage(int position) {
		// An empty or null adapter builds nothing, and mCurrentPage keeps its old value.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mCurrentPage = position;
		// Example: position 5, buffer 2 and 10 items give pages 3 to 7; position 0 gives 0 to 2.
		int first = Math.max(0, position - mSideBuffer), last = Math.min(mAdapter.getCount() - 1, position + mSideBuffer);
		SparseArray<View> old = mLoadedViews;
		mLoadedViews = new SparseArray<View>();
		for (int i = first; i <= last; i++) {
			View child = old.get(i);
			if (child == null) {
				child = mAdapter.getView(i, null, this);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
			// Kept pages are taken out of old, so old ends up holding only pages outside the
			// window, which the next loop detaches.
			old.remove(i);
			mLoadedViews.put(i, child);
		}
		for (int i = 0; i < old.size(); i++) {
			removeViewInLayout(old.valueAt(i));
		}
		layoutPages();
		invalidate();
	}

	private void layoutPages() {
		int w = getWidth(), h = getHeight();
		for (int i = 0; i < mLoadedViews.size(); i++) {
			View child = mLoadedViews.valueAt(i);
			int left = mLoadedViews.keyAt(i) * w;
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			child.layout(left, 0, left + w, h);
		}
		// The scroll is set to the current page only while no drag or snap is moving it; otherwise
		// a relayout would jump the page mid-gesture.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentPage * w, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutPages();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			mDragging = true;
		}
		// Past the touch slop the gesture is taken from the children; mDragging stays true until
		// release in onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLoadedViews.size() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int w = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				// The scroll moves opposite to the finger: a finger moving left by 30 px adds 30
				// to scrollX.
				int x = getScrollX() + (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				// The scroll is clamped to the first and last built pages, so a drag never shows
				// space without a child.
				int min = mLoadedViews.keyAt(0) * w, max = mLoadedViews.keyAt(mLoadedViews.size() - 1) * w;
				scrollTo(Math.max(min, Math.min(max, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// Rounds to the nearest page: with width 400 and scrollX 620, (620 + 200) / 400 = 2.
			int page = w == 0 ? mCurrentPage : (getScrollX() + w / 2) / w;
			// A positive velocity is a swipe to the right. It goes one page back from
			// mCurrentPage, not from the scroll position.
			if (velocity > SNAP_VELOCITY) {
				page = mCurrentPage - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				page = mCurrentPage + 1;
			}
			page = Math.max(0, Math.min(mAdapter.getCount() - 1, page));
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			mNextPage = page;
			int dx = page * w - getScrollX();
			// The duration is 2 ms per pixel; a 200 px snap takes 400 ms.
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
			// Removing the callback first keeps a single mSnap chain running when a new release
			// comes during a snap.
			removeCallbacks(mSnap);
			post(mSnap);
			break;
		}
		return true;
	}

	/** Moves the scroll on every 16 ms until the snap ends, then builds around the page reached. */
	private final Runnable mSnap = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, 16);
			} else if (mNextPage != -1) {
				int page = mNextPage;
				mNextPage = -1;
				showPage(page);
			}
		}
	};
}
