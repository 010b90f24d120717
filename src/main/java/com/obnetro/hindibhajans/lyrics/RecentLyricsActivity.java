/*
 * Lists the lyrics for the name passed in by intent, loaded page by page from the server. The
 * first request asks for offset 0. When the adapter reports the end of the list, the load-more
 * listener steps offset by 20 and requests the next page for the same name. onResult appends each
 * page with favorite flags from local storage, and only an empty page marks the end of the list.
 */
package com.obnetro.hindibhajans.lyrics;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.OnLoadMoreListener;
import com.obnetro.hindibhajans.adapter.LyricsListAdapter;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.model.Article;

import java.util.ArrayList;
import java.util.List;

public class RecentLyricsActivity extends AppCompatActivity implements ResponseCallback{
    RecyclerView recyclerView;
    LyricsListAdapter adapter;
    TextView emptyView;
    ContentLoader loader;
    SongDatabaseHelper storage;
    List<Article> items = new ArrayList<>();
    String name="";
    int offset = 0;
    ProgressDialog progressDialog=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        storage = new SongDatabaseHelper(this);

        emptyView = (TextView)findViewById(R.id.nodata);

        recyclerView = (RecyclerView)findViewById(R.id.activity_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new LyricsListAdapter(this,items,recyclerView);
        recyclerView.setAdapter(adapter);

        // The name extra serves as both the toolbar title and the filter sent with every request.
        name = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(name);

        loader = new ContentLoader(this,this);
        loader.load("lyrics",0,name);

        // load the next page of 20 entries when the list reaches its end
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                offset = offset + 20;
                loader.load("lyrics",offset,name);
            }
        });
    }

    @Override
    public void onResult(String type, String content) {
        List<Article> subitems = Article.parse(content);
        // While offset is still 0, a non-empty response replaces the list; once a load-more has
        // run, pages are appended.
        if(subitems.size()>0&&offset==0){
            items.clear();
        }

        // Only an empty response ends paging. A page of 7 entries still leaves load-more active,
        // so requests continue until one returns no entries.
        if(subitems.isEmpty()){
            adapter.finishLoading();
            adapter.markEndReached();
            // The empty message appears only when no entries have been loaded at all.
            if(items.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }else {
            for (int i = 0; i < subitems.size(); i++) {
                Article article = subitems.get(i);
                // Favorite state comes from local storage by id and overwrites whatever the parsed
                // entry held.
                article.favorite = storage.isFavorite("lyrics", article.id);
                items.add(subitems.get(i));
            }
            adapter.finishLoading();
            adapter.notifyDataSetChanged();
            Log.i("size","size = "+items.size());
        }
    }
}
