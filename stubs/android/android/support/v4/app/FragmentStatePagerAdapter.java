// Stand-in for the support library's FragmentStatePagerAdapter: a small working replacement written from the app's callers.
// Here it behaves like FragmentPagerAdapter: pages are made when first shown and kept.
package android.support.v4.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
