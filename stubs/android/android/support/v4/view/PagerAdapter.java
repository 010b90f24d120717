// Stand-in for the support library's PagerAdapter: a small working replacement written from the app's callers.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Called by ViewPager once per page: puts page position's content into page (attached, with its own id). */
    public void fillPage(ViewGroup page, int position) {
    }

    /** Called by ViewPager when it drops a page it made (a new adapter replaces this one). */
    public void clearPage(ViewGroup page, int position) {
    }
}
