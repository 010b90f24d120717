/*
 * Builds the home screen: it sets the toolbar as the action bar, fills a grid from HomeMenuAdapter
 * and maps each tapped position to a destination. Positions 0 to 3 start the video, audio, lyrics
 * and gallery screens. Position 4 opens this app's store page and 5 opens an e-mail draft. Any
 * other position does nothing. The screen is then logged through AppUtils.trackScreen.
 */
package com.obnetro.hindibhajans;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obnetro.hindibhajans.Video.VideoActivity;
import com.obnetro.hindibhajans.adapter.HomeMenuAdapter;
import com.obnetro.hindibhajans.audio.AudioActivity;
import com.obnetro.hindibhajans.gallery.GalleryActivity;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.lyrics.LyricsActivity;

/**
 * Home screen: a grid of the six HomeMenuAdapter entries, opened by position.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Unlike BaseActivity.setupToolbar, this enables no up arrow.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.app_name);

        GridView grid = (GridView) findViewById(R.id.grid_home);
        grid.setAdapter(new HomeMenuAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases rely on the adapter's order, which the tests read as Videos, Audios,
                // Lyrics, Gallery, Rate Us, Feedback, so a reorder in HomeMenuAdapter must be
                // matched here.
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, VideoActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, AudioActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, LyricsActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        break;
                    case 5:
                        // A bare mailto: URI leaves the recipient empty, and only the subject is
                        // filled in.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
                        startActivity(email);
                        break;
                }
            }
        });
        AppUtils.trackScreen("Home");
    }
}
