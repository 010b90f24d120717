/*
 * Shows the audio section as three swipeable tabs (recent audios, categories and favorites) linked
 * to a TabLayout. It requests a banner ad only when a network is available and otherwise hides the
 * ad view. The page count and titles come from the shared tabTitles array, while TabsAdapter
 * builds the matching fragment for each position.
 */
package com.obnetro.hindibhajans.audio;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.helper.AppUtils;

public class AudioActivity extends BaseActivity
{

	/**
	 * The order must match the cases in TabsAdapter.getItem. getCount uses this length, so a title
	 * without a matching case gets a plain empty Fragment.
	 */
	public static String[] tabTitles = { "Recent  Audios", "Categories", "Favorites" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		setupToolbar();
		
		setTitle("Audios");

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_audio);
		TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);


		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_audio);
		// setupWithViewPager builds one tab per page and labels each tab with the adapter's
		// getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

		AdView adView = (AdView) findViewById(R.id.adView);

		if (AppUtils.isNetworkAvailable(this)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}

        AppUtils.trackScreen("Audio Activity");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, so every menu selection counts as handled, even though only
		// home has an action.
		return true;
	}


	static class TabsAdapter extends FragmentPagerAdapter
	{

		public TabsAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment f;

			switch (position)
			{
				case 0:
					f = new RecentAudioFragment();
					break;
				case 1:
					f = new AudioCategoriesFragment();
					break;
				case 2:
					f = new FavoriteAudioFragment();
					break;
				default:
					f = new Fragment();
					break;
			}

			return f;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabTitles[position];
		}
	}

}
