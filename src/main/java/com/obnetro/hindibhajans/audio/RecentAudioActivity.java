/*
 * Lists audio songs for the category name passed in the intent, fetched through ContentLoader and
 * shown by AudioAdapter. The first page loads in onCreate, and each later page comes from the
 * adapter's load-more callback, which advances offset by 20. onResult parses the JSON, marks
 * favorites from SongDatabaseHelper, appends to the list the adapter shares and calls
 * finishLoading so that loading can start again.
 */
package com.obnetro.hindibhajans.audio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.OnLoadMoreListener;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Song;

import java.util.ArrayList;
import java.util.List;

public class RecentAudioActivity extends AppCompatActivity implements ResponseCallback
{
	RecyclerView recyclerView;
	TextView loadingText;
	List<Song> audioList;
	AudioAdapter adapter;
	ContentLoader loader;
	SongDatabaseHelper favoritesStore;
	
	/**
	 * Shared by the first load and the load-more callback. Offset 0 marks the first page, whose
	 * results replace anything already in the list.
	 */
	int offset=0;

	@Override
	public void onResult(String type, String jsonString)
	{
		List<Song> list = Song.parse(jsonString);
		if (list.size() > 0 && offset == 0) {
			audioList.clear();
		}

		// An empty page removes the progress row for good. With 20 songs loaded and an empty page
		// at offset 20, the list stays at 20 rows.
		if (list.isEmpty()) {
			adapter.finishLoading();
			adapter.setEndReached();
		}
		
		for (int i = 0; i < list.size(); i++) {
			Song s = list.get(i);
			// Favorite state comes from the local store and is looked up once for each song.
			s.favorite = favoritesStore.isFavorite("audios", s.id);
			audioList.add(list.get(i));
		}
		if (audioList.isEmpty()) {
			loadingText.setVisibility(View.VISIBLE);
		}

		AppUtils.log("List size = " + audioList.size());
		adapter.finishLoading();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cat_audio);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final String name = getIntent().getStringExtra("name");
		// getStringExtra returns null when the extra is absent, so callers must always pass
		// "name".
		if (name.length() > 0) {
			setTitle(name);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		loader=new ContentLoader(this, this);
		favoritesStore=new SongDatabaseHelper(this);
		
		
		recyclerView = (RecyclerView) findViewById(R.id.fragment_list_rv);
		loadingText = (TextView) findViewById(R.id.et_loading);	
		
		
		audioList = new ArrayList<Song>();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter keeps a reference to audioList, so the changes made in onResult appear after
		// notifyDataSetChanged.
		adapter = new AudioAdapter(this,recyclerView,audioList);
		recyclerView.setAdapter(adapter);

		if (!AppUtils.isNetworkAvailable(this)) {
			loadingText.setText("No internet connection");
			loadingText.setVisibility(View.VISIBLE);
		} else {
			loader.load("audios", offset, name);
			// The listener is set only when a network is available at start, so without one no
			// further pages are requested.
			adapter.setLoadMoreListener(new OnLoadMoreListener(){
                    @Override
                    public void onLoadMore() {
						// Offset moves before the request, so later pages load at 20, 40 and so on
						// after the first page at 0.
						offset += 20;
                        loader.load("audios", offset, name);
                    }
                });
		}

	}
}
