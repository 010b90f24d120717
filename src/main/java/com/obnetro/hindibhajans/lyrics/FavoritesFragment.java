/*
 * Lists the lyrics marked as favorite in the local database, with no network loading. The favorite
 * rows are read once when the activity is created and parsed into articles. They are then handed
 * to a list adapter that is told at once that loading is over and no more pages exist.
 */
package com.obnetro.hindibhajans.lyrics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.LyricsListAdapter;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.model.Article;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment{
    RecyclerView recyclerView;
    LyricsListAdapter adapter;
    TextView emptyView;
    List<Article> items = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        SongDatabaseHelper storage = new SongDatabaseHelper(getActivity());

        emptyView = (TextView)getView().findViewById(R.id.et_loading);
        // The loading text is reused as the empty message and stays hidden unless the query
        // returns no rows.
        emptyView.setText("No favorites yet");
        emptyView.setVisibility(View.GONE);

        // Selects rows of the lyrics table whose favorite column equals "1". The items field is
        // replaced here, so the adapter must be built after this line to hold the new list.
        items = Article.parseArray(storage.select("lyrics","favorite","1"));
        if(items.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView)getView().findViewById(R.id.category_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new LyricsListAdapter(getActivity(),items,recyclerView);
        // favorites are local, so no further pages are loaded
        adapter.finishLoading();
        adapter.markEndReached();
        recyclerView.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }
    public FavoritesFragment() {}


}
