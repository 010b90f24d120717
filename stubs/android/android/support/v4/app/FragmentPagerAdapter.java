// Stand-in for the support library's FragmentPagerAdapter: a small working replacement written from the app's callers.
// Each page's fragment (from getItem) is added by the framework fragment manager into the page container
// the ViewPager made; pages are kept once made.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm.getFrameworkManager();
    }

    public abstract Fragment getItem(int position);

    @Override
    public void fillPage(ViewGroup page, int position) {
        Fragment fragment = getItem(position);
        if (fragment != null) run(true, page.getId(), fragment);
    }

    @Override
    public void clearPage(ViewGroup page, int position) {
        android.app.Fragment fragment = manager.findFragmentById(page.getId());
        if (fragment != null) run(false, page.getId(), fragment);
    }

    private void run(boolean add, int containerId, android.app.Fragment fragment) {
        try {
            transaction(add, containerId, fragment).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) { // already inside a transaction: run it right after
            transaction(add, containerId, fragment).commitAllowingStateLoss();
        }
    }

    private FragmentTransaction transaction(boolean add, int containerId, android.app.Fragment fragment) {
        FragmentTransaction t = manager.beginTransaction();
        // Removes the fragment; the library adapter detaches it, keeping it in the manager.
        return add ? t.add(containerId, fragment) : t.remove(fragment);
    }
}
