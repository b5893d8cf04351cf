/*
 * Wraps the caller's adapter so every row becomes a Row with a menu from the creator, then handles
 * touches itself. A mostly horizontal drag scrolls the touched Row between 0 and its menu width,
 * and on release the Row snaps fully open or shut. At most one Row stays open; touching anywhere
 * else shuts it.
 */
package com.quavazo.sliderlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under a finger to show the menu that its SliderMenuCreator
 * made for them. Each adapter row is wrapped in a Row: the row itself, with the menu's buttons
 * laid out just beyond its right edge; sliding scrolls the Row by up to the menu's width.
 */
public class SliderListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Answers true to leave the menu open. */
        boolean onMenuItemClick(int position, SliderMenu menu, int index);
    }

    private SliderMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched Row's scroll at ACTION_DOWN, so dragging an already open Row continues from
     * where it sits.
     */
    private int downScroll;
    private boolean sliding;
    private Row touchRow, openRow;

    public SliderListView(Context context) {
        this(context, null);
    }

    public SliderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Menus are made when a Row is first built, so a creator set later reaches only new Rows.
     */
    public void setMenuCreator(SliderMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter stays null; otherwise every call goes to the caller's adapter, and only
        // getView adds the Row.
        super.setAdapter(adapter == null ? null : new ListAdapter() {
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = (Row) convertView;
                if (row == null) {
                    // The menu comes from the item's view type; ListView offers a convertView only
                    // of the same type, so a reused Row's menu still fits.
                    SliderMenu menu = new SliderMenu(adapter.getItemViewType(position));
                    if (menuCreator != null) {
                        menuCreator.create(menu);
                    }
                    row = new Row(adapter.getView(position, null, parent), menu);
                } else {
                    // A recycled Row may have been left open, so it is shut before showing another
                    // item.
                    row.scrollTo(0, 0);
                    View content = adapter.getView(position, row.getChildAt(1), parent);
                    // Child 1 is offered back as the caller's convertView; if the caller returns
                    // another view, it replaces child 1 and the menu stays child 0.
                    if (content != row.getChildAt(1)) {
                        row.removeViewAt(1);
                        row.addView(content, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                // Updated on every bind so menu clicks report the position shown now.
                row.position = position;
                return row;
            }
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            public boolean hasStableIds() { return adapter.hasStableIds(); }
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            public boolean isEmpty() { return adapter.isEmpty(); }
            public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
            public boolean isEnabled(int position) { return adapter.isEnabled(position); }
            public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
            public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            // pointToPosition gives a position, or -1 off any item; minus the first visible one it
            // becomes a child index (position 12 with 10 first is child 2). Out of range,
            // getChildAt gives null, so touchRow is null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof Row ? (Row) child : null;
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            // With an open menu of width w, a rightward drag of d gives scroll w - d, so the same
            // gesture can shut it.
            downScroll = touchRow == null ? 0 : touchRow.getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = downX - ev.getX();
            // The slide starts only when the horizontal move beats both the touch slop and the
            // vertical move, so vertical drags stay list scrolls; once started it lasts until
            // release.
            if (!sliding && touchRow != null && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                sliding = true;
                // the list stops treating this gesture as a tap or a scroll
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (sliding) {
                // Example: downScroll 0, dx 150 and a menu 120 wide clamp to 120; a drag right of
                // the start gives a negative x, clamped to 0.
                int x = (int) (downScroll + dx);
                touchRow.scrollTo(Math.max(0, Math.min(x, touchRow.menuView.getWidth())), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (sliding) {
                int w = touchRow.menuView.getWidth();
                // The Row opens only past half the menu: with w 120, a scroll of 61 opens and 60
                // shuts.
                boolean open = touchRow.getScrollX() > w / 2;
                touchRow.scrollTo(open ? w : 0, 0);
                openRow = open ? touchRow : null;
                sliding = false;
                return true;
            }
            break;
        }
        // Gestures that never became a slide reach the list unchanged, so taps and vertical
        // scrolls work as usual.
        return super.onTouchEvent(ev);
    }

    /** An adapter row (child 1) over its menu buttons (child 0), placed beyond its right edge. */
    private class Row extends FrameLayout {
        int position;
        final LinearLayout menuView;

        Row(View content, final SliderMenu menu) {
            super(SliderListView.this.getContext());
            menuView = new LinearLayout(getContext());
            int menuWidth = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SliderMenuItem item = menu.items.get(i);
                TextView button = new TextView(item.context);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setGravity(Gravity.CENTER);
                if (item.background != 0) {
                    button.setBackgroundResource(item.background);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollTo(0, 0);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
                menuWidth += item.width;
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // A negative right margin of the whole menu width puts the buttons just past the Row's
            // right edge, hidden until it scrolls; items 80 and 100 wide give -180 and a full
            // slide of 180.
            lp.rightMargin = -menuWidth;
            addView(menuView, lp);
            // Added second so the content is child 1, which getView relies on when it swaps
            // content.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
