// Stand-in for the design library's TabLayout: a small working replacement written from the app's callers.
// A row of equal-width TextView tabs, one per pager page, titled by the adapter's getPageTitle; a tap shows
// that page and the selected tab (white, bold, black text) follows the pager.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    private ViewPager pager;
    private int selected = -1;
    private final ViewPager.OnPageChangeListener follower = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes one tab per page of the pager's current adapter (set the adapter first). */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(follower);
        removeAllViews();
        selected = -1;
        pager = viewPager;
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built once here; the library TabLayout also rebuilds them when the pager's
        // adapter or its data changes.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(follower);
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position < getChildCount() ? position : -1;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == selected;
            tab.setSelected(on);
            tab.setTypeface(Typeface.DEFAULT, on ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(on ? 0xFF000000 : 0xFF424242);
            tab.setBackgroundColor(on ? 0xFFFFFFFF : 0xFFE0E0E0);
        }
    }
}
