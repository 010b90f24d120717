// Stand-in for the support library's FragmentActivity: a small working replacement written from the app's callers.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportManager;

    /** The framework fragment manager of this activity, wrapped for the pager adapters. */
    public FragmentManager getSupportFragmentManager() {
        if (supportManager == null) supportManager = new FragmentManager(getFragmentManager());
        return supportManager;
    }
}
