/*
 * Plays one YouTube video inside a WebView by loading the embed page for the "youtube_id" extra,
 * then logs the screen with that id.
 */
package com.obnetro.hindibhajans.Video;

import android.os.Bundle;
import android.webkit.WebView;

import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.helper.AppUtils;

/**
 * Plays the video whose YouTube id is the "youtube_id" extra, in YouTube's embed page.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setupToolbar();
        setTitle("Video");

        String youtubeId = getIntent().getStringExtra("youtube_id");
        WebView webView = (WebView) findViewById(R.id.webview);
        // The embed page runs its player in JavaScript, which WebView leaves off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + youtubeId + "?autoplay=1");
        AppUtils.trackScreen("Video player: " + youtubeId);
    }
}
