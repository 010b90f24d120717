package com.obnetro.hindibhajans;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Screens with a toolbar in their layout set it as the action bar, with the up arrow.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call after setContentView: the toolbar is looked up in the layout already set, and the
     * layout must hold one.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // The up arrow closes the screen.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow's clicks carry.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
