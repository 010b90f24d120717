/*
 * Lists the songs marked as favorites in the local database. onCreateView creates the database
 * helper, the empty favorites list and an AudioAdapter bound to that list. onActivityCreated,
 * which runs after it, then fills the list in a single fetch and refreshes the adapter. There is
 * no paging: the adapter is told at once that loading is over and the end is reached.
 */
package com.obnetro.hindibhajans.audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.model.Song;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAudioFragment extends Fragment {

    AudioAdapter adapter;
    List<Song> favorites;
    RecyclerView recyclerView;
    TextView messageView;
    SongDatabaseHelper localStore;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Reads the "audios" rows whose "favorite" column equals "1" and parses them into songs.
        favorites.addAll(Song.parseArray(localStore.select("audios", "favorite", "1")));
        adapter.finishLoading();
        // With the end marked, the adapter has no further pages to ask for.
        adapter.setEndReached();
        adapter.notifyDataSetChanged();
        // An empty result replaces the list with a text message.
        if (favorites.isEmpty()) {
            messageView.setText("No favorites yet.");
            messageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_recent, container, false);

        localStore = new SongDatabaseHelper(getActivity());

        recyclerView = view.findViewById(R.id.fragment_list_rv);
        messageView = view.findViewById(R.id.et_loading);
        // Created before the adapter so that both hold the same list that onActivityCreated fills.
        favorites = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AudioAdapter(getActivity(), recyclerView, favorites);
        recyclerView.setAdapter(adapter);
        return view;
    }


}
