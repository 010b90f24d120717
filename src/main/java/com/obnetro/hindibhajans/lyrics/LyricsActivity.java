/*
 * Hosts the three lyrics tabs in a ViewPager linked to a TabLayout, with a toolbar whose up button
 * closes the activity. The pager adapter creates a new fragment for each tab position and takes
 * the tab labels from the shared tabTitles array, so that array sets both the page count and the
 * titles. A banner ad is requested only when the network is available; otherwise the ad view is
 * hidden.
 */
package com.obnetro.hindibhajans.lyrics;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.helper.AppUtils;

public class LyricsActivity extends AppCompatActivity {
    /**
     * The order here must match the switch in getItem: index 0 is recent, 1 is categories and 2 is
     * favorites.
     */
    public static String[] tabTitles = new String[]{"Recent Lyrics","Categories","Favorites"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lyrics");

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_lyrics);

        pager.setAdapter(new LyricsPagerAdapter(getSupportFragmentManager()));

        TabLayout tabsLayout = (TabLayout) findViewById(R.id.tabs_lyrics);

        // Builds one tab for each pager page, labelled by getPageTitle.
        tabsLayout.setupWithViewPager(pager);

        // The position and id extras are only logged here, not used.
        Log.i("data","Position = "+getIntent().getStringExtra("position"));
        Log.i("data","id = "+getIntent().getStringExtra("id"));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        if(AppUtils.isNetworkAvailable(this))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
        AppUtils.trackScreen("Lyrics Activity");
    }

    static class LyricsPagerAdapter extends FragmentPagerAdapter {

        public LyricsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With three titles, positions 0 to 2 cover every page, so the switch below handles
            // all of them.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position){
                case 0:
                    fragment = new RecentFragment();
                    break;
                case 1:
                    fragment = new CategoriesFragment();
                    break;
                case 2:
                    fragment = new FavoritesFragment();
                    break;
                default:
                    fragment = new Fragment(); // fallback.
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id==android.R.id.home)
        {
            // Every menu item is reported as handled, but only the up button does anything.
            finish();
        }

        return true;
    }
}
