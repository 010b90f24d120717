/*
 * Shows a paged list of audios fetched through ContentLoader, marking each one as favorite or not
 * from the local database. onCreateView builds the loader, the database helper, the list and the
 * adapter. onActivityCreated checks the network, requests the first page at offset 0 and installs
 * a load-more listener. Each listener call moves the offset and requests the next page. Every
 * response comes back to onResult, which appends the songs, ends paging on an empty page and
 * refreshes the adapter.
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
import com.obnetro.hindibhajans.adapter.OnLoadMoreListener;
import com.obnetro.hindibhajans.model.Song;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentAudioFragment extends Fragment implements ResponseCallback {

    AudioAdapter adapter;
    List<Song> audios;
    RecyclerView recyclerView;
    TextView messageView;
    ContentLoader remoteLoader;
    SongDatabaseHelper localStore;

    /**
     * Offset of the last page requested. It moves in steps of 20.
     */
    int offset = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without a network, no request is made and no load-more listener is set, so the list
        // stays empty under the message.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            messageView.setText("No internet connection");
            messageView.setVisibility(View.VISIBLE);
        } else {
            remoteLoader.load("audios", 0, "");
            adapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Raised before the request, so the request uses the new value. For example,
                    // the third onLoadMore asks for offset 60.
                    offset += 20;
                    remoteLoader.load("audios", offset, "");
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_recent, container, false);
        remoteLoader = new ContentLoader(getActivity(), this);

        localStore = new SongDatabaseHelper(getActivity());

        recyclerView = view.findViewById(R.id.fragment_list_rv);
        messageView = view.findViewById(R.id.et_loading);
        audios = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AudioAdapter(getActivity(), recyclerView, audios);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResult(String key, String response) {
        List<Song> songs = Song.parse(response);

        // Only a non-empty first page replaces the list's contents. Later pages, with offset 20,
        // 40 and so on, append.
        if (songs.size() > 0 && offset == 0) {
            audios.clear();
        }

        // An empty page means nothing more follows. setEndReached stops the adapter from asking
        // for further pages.
        if (songs.isEmpty()) {
            adapter.finishLoading();
            adapter.setEndReached();
        }
        for (int i = 0; i < songs.size(); i++) {
            Song s = songs.get(i);
            // The favorite flag comes from the local database, looked up by song id.
            s.favorite = localStore.isFavorite("audios", s.id);
            audios.add(songs.get(i));
        }

        // The message shows only when no song at all has been loaded.
        if (audios.isEmpty())
            messageView.setVisibility(View.VISIBLE);
        AppUtils.log("List size = " + audios.size());
        // Called on every result so that the adapter can raise the next load-more.
        adapter.finishLoading();
        adapter.notifyDataSetChanged();
    }
}
