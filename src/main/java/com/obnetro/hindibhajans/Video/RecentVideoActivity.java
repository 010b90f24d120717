/*
 * Shows one category's videos page by page. onCreate asks ContentLoader for the first page and
 * registers a load-more listener. Each reply arrives in onResult, which parses it, marks stored
 * favourites and appends the videos to videoList, the list the adapter shows. The offset field is
 * shared: the listener advances it, and onResult uses it to tell the first page from later ones.
 * Without a network, no request is made and only a message shows.
 */
package com.obnetro.hindibhajans.Video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.OnLoadMoreListener;
import com.obnetro.hindibhajans.adapter.VideoAdapter2;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of one category, named by the "name" extra, 20 a page with load-more paging.
 */
public class RecentVideoActivity extends BaseActivity implements ResponseCallback {

    List<Video> videoList = new ArrayList<>();
    VideoAdapter2 adapter;
    ContentLoader loader;
    SongDatabaseHelper favoritesStore;
    TextView loadingText;
    /**
     * Index of the first video of the page last asked for: 0, then 20, 40 and so on as each
     * load-more adds 20.
     */
    int offset = 0;

    @Override
    public void onResult(String type, String jsonString) {
        List<Video> list = Video.parse(jsonString);
        // Only a non-empty first page replaces what is listed. Later pages append, and an empty
        // first reply leaves the list as it was.
        if (list.size() > 0 && offset == 0) {
            videoList.clear();
        }
        // An empty page is reported to the adapter as the end of the list.
        if (list.isEmpty()) {
            adapter.setEndReached();
        }
        for (Video video : list) {
            // Each row's star is read from the local favourites store under "videos", so a star
            // set earlier shows on in a newly built list.
            video.favorite = favoritesStore.isFavorite("videos", video.id);
            videoList.add(video);
        }
        // The loading text stays only while nothing is listed, e.g. when the first page came back
        // empty.
        loadingText.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.finishLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_audio);
        setupToolbar();
        final String name = getIntent().getStringExtra("name");
        setTitle(name);

        loader = new ContentLoader(this, this);
        favoritesStore = new SongDatabaseHelper(this);
        loadingText = (TextView) findViewById(R.id.et_loading);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.fragment_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter2(this, videoList, recyclerView);
        recyclerView.setAdapter(adapter);

        // When offline, no load is made and no load-more listener is set, so the message is all
        // that shows.
        if (!AppUtils.isNetworkAvailable(this)) {
            loadingText.setText("No internet connection");
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loader.load("videos", offset, name);
            adapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The offset rises before the request, so the second page is asked for from 20
                    // and the third from 40.
                    offset += 20;
                    loader.load("videos", offset, name);
                }
            });
        }
    }
}
