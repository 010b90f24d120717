/*
 * Shows one lyric passed in by intent. The name extra becomes the toolbar title and the heading,
 * and the desc extra fills the body text. A banner ad loads only when the network is available;
 * otherwise its view is hidden.
 */
package com.obnetro.hindibhajans.lyrics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.helper.AppUtils;

public class LyricsDetailsActivity extends AppCompatActivity {
    TextView titleView,detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_detail_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lyrics");

        titleView = (TextView)findViewById(R.id.lyrics_title);
        detailView = (TextView)findViewById(R.id.lyrics_detail);

        // Replaces the "Lyrics" title set above. getExtras() must not be null here, so the
        // launching intent has to carry extras.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));
        titleView.setText(getIntent().getExtras().getString("name"));
        detailView.setText(getIntent().getExtras().getString("desc"));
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
    }
}
