// Stand-in for the support library's ViewPager: a small working replacement written from the app's callers.
// Pages are made lazily when first shown and kept; only the current page is visible. A horizontal swipe
// beyond the touch slop moves one page (left swipe = next); taps and vertical drags reach the children.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * No SCROLL_STATE_SETTLING here; the library ViewPager also reports that state while a page
     * slides into place.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<FrameLayout> pages = new SparseArray<>();
    private final List<OnPageChangeListener> extraListeners = new ArrayList<>();
    private final int touchSlop;
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int current;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Drops the pages of the previous adapter and shows page 0 of the new one. */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < pages.size(); i++) adapter.clearPage(pages.valueAt(i), pages.keyAt(i));
        }
        removeAllViews();
        pages.clear();
        adapter = newAdapter;
        current = 0;
        if (adapter != null && adapter.getCount() > 0) showPage(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page (clamped to the adapter's range) and tells the listeners when it changed. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && pages.get(item) != null) return;
        showPage(item);
        for (OnPageChangeListener l : listeners()) l.onPageSelected(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        if (l != null && !extraListeners.contains(l)) extraListeners.add(l);
    }

    public void removeOnPageChangeListener(OnPageChangeListener l) {
        extraListeners.remove(l);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(extraListeners);
        if (listener != null) all.add(0, listener);
        return all;
    }

    private void showPage(int item) {
        current = item;
        FrameLayout page = pages.get(item);
        if (page == null) {
            page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            pages.put(item, page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.fillPage(page, item);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setVisibility(pages.keyAt(i) == current ? VISIBLE : GONE);
        }
    }

    // Touch: intercept only horizontal drags so child clicks and vertical scrolling keep working.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one touch event; true when it ended a swipe that turned the page. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfHorizontal(ev);
                break;
            case MotionEvent.ACTION_UP: // a swipe whose moves were not reported still turns the page
                if (dragging || isHorizontalSwipe(ev)) {
                    finishDrag(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                dragging = false;
                break;
        }
        return false;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        if (!isHorizontalSwipe(ev)) return;
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
    }

    private void finishDrag(MotionEvent ev) {
        dragging = false;
        float dx = ev.getX() - downX;
        // Any swipe beyond the touch slop turns one page; the library ViewPager weighs fling
        // velocity and distance instead.
        if (Math.abs(dx) > touchSlop) setCurrentItem(current + (dx < 0 ? 1 : -1));
        for (OnPageChangeListener l : listeners()) {
            // One call with offset 0 after the swipe; the library reports offsets throughout the
            // drag and settle.
            l.onPageScrolled(current, 0f, 0);
            l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
}
