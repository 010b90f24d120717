package com.obnetro.hindibhajans.gallery;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.model.GalleryImage;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryActivityDesc extends FragmentActivity implements ResponseCallback {

    List<GalleryImage> items = new ArrayList<>();
    Timer timer;

    // Reports the page as a screen view once it has stayed selected for three seconds.
    private void trackPage(final int position) {
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, not the UI thread; position must still be inside items
                // when it fires.
                AppUtils.trackScreen("/gallery/" + items.get(position).name);
            }
        }, 3000);
    }

    @Override
    public void onResult(String type, String result) {

        // Items are appended, so a repeated result would duplicate entries behind the pager.
        items.addAll(GalleryImage.parse(result));

        Log.i("gallery", "loaded with size = " + items.size());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_gallery);
        // The adapter gets this same list object, so its count follows later changes to items.
        viewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager(), items));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener (){
            @Override
            public void onPageSelected(int position) {
                setTitle("Galleries : " + (position + 1) + "/" + items.size());
                trackPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An out-of-range position is ignored and the pager stays at page 0 with no title or
        // tracking.
        int position = getIntent().getIntExtra("position", 0);
        if (position < items.size()) {
            // Set after the listener is attached, so the change may also fire onPageSelected; e.g.
            // position 2 of 10 titles "3/10".
            viewPager.setCurrentItem(position);
            setTitle("Galleries : " + (position + 1) + "/" + items.size());

            // Tracked at once, unlike later swipes, which wait three seconds; the delayed report
            // that setCurrentItem may have scheduled is dropped, so the page counts once.
            if (timer != null)
                timer.cancel();
            AppUtils.trackScreen("/gallery/" + items.get(position).name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Page fragments are not restored: they read the list that the pager adapter holds, and it
        // comes again from the loader below.
        super.onCreate(null);

        setContentView(R.layout.gallery_screen_slide);
        ContentLoader loader = new ContentLoader(getApplicationContext(), this);
        loader.load("galleries");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }
}
