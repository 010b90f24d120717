/*
 * Shows recent lyrics: stored entries from the local database appear first, then the server's
 * pages replace and extend them. ContentLoader calls back onResult for the first request and for
 * each load-more request, and each load-more steps offset by 20. The first non-empty server page
 * clears the stored entries and later pages are appended. Each entry's favorite flag is taken from
 * local storage, and a page shorter than 20 marks the end of the list.
 */
package com.obnetro.hindibhajans.lyrics;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;

public class RecentFragment extends Fragment implements ResponseCallback{
    RecyclerView recyclerView;
    LyricsListAdapter adapter;
    ContentLoader loader;
    SongDatabaseHelper storage;
    TextView emptyView;
    List<Article> items = new ArrayList<>();
    String query="";
    int offset = 0;
    ProgressDialog progressDialog=null;
    // True while the stored entries are shown; a load-more may move offset on before the first page arrives.
    boolean showingStored = false;
    /**
     * Appends stored rows and sets the flag that they are on screen, so the next non-empty server
     * page replaces them instead of adding to them.
     */
    void addItems(JSONArray array)
    {
        List<Article> subitems = Article.parseArray(array);
        items.addAll(subitems);
        showingStored = true;
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView)getView().findViewById(R.id.fragment_list_rv);
        loader = new ContentLoader(getActivity(),this);
        storage = new SongDatabaseHelper(getContext());

        emptyView = (TextView)getView().findViewById(R.id.et_loading);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new LyricsListAdapter(getActivity(),items,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 20 entries: the first load-more asks from offset 20, the next from
                // offset 40.
                offset = offset + 20;
                loader.load("lyrics",offset);
            }
        });

        // show the stored entries first, then refresh from the server
        addItems(storage.selectAll("lyrics"));
        loader.load("lyrics");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fargment_recent, container, false);
    }
    public RecentFragment() {}

    @Override
    public void onResult(String type, String content) {
        List<Article> subitems = Article.parse(content);
        // Only the first non-empty page after the stored entries clears the list; an empty page
        // leaves the stored entries in place.
        if(subitems.size()>0&&showingStored){
            showingStored = false;
            items.clear();
        }

        // less than a full page means there is nothing more to load
        if(subitems.size()<20){
            adapter.finishLoading();
            adapter.markEndReached();
        }
        for(int i=0;i<subitems.size();i++)
        {
            Article article = subitems.get(i);
            // Each entry's favorite flag is overwritten from local storage by id, so it shows what
            // was marked on this device.
            article.favorite = storage.isFavorite("lyrics",article.id);
            items.add(subitems.get(i));
        }
        // The empty message shows only when there are neither stored nor fetched entries.
        if(items.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.finishLoading();
        adapter.notifyDataSetChanged();
        Log.i("size","size = "+items.size());
    }
}
