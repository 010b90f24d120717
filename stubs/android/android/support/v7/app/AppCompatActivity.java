// Stand-in for the support library's AppCompatActivity: a small working replacement written from the app's callers.
// The toolbar becomes the framework action bar, so the theme must have no window action bar; the up arrow
// reaches onOptionsItemSelected as android.R.id.home through the framework.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the framework ActionBar, not AppCompat's.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
