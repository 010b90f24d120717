/*
 * Shows a list of categories fetched through ContentLoader. Setup in onActivityCreated connects
 * the RecyclerView to an adapter over the shared items list and then requests the "categories"
 * content. The loader calls back onResult, which appends the parsed categories to that same list
 * and refreshes the adapter.
 */
package com.obnetro.hindibhajans.lyrics;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.LyricsAdapter;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment implements ResponseCallback{
    RecyclerView recyclerView;
    LyricsAdapter adapter;
    TextView emptyView;
    List<Category> items = new ArrayList<>();
    String query="";
    int offset = 0;
    ProgressDialog progressDialog=null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the items list itself, so entries added later in onResult appear after
        // notifyDataSetChanged without building a new adapter.
        adapter = new LyricsAdapter(getActivity(),items);
        recyclerView = (RecyclerView)getView().findViewById(R.id.category_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        emptyView = (TextView)getView().findViewById(R.id.et_loading);
        // This fragment is passed as the callback, so the response comes back to onResult.
        ContentLoader loader = new ContentLoader(getActivity(),this);
        loader.load("categories");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }
    public CategoriesFragment() {}

    @Override
    public void onResult(String type, String content) {
        // The type argument is not checked: every result is treated as category data, appended to
        // the list, and the loading text is hidden.
        emptyView.setVisibility(View.GONE);
        items.addAll(Category.parse(content));
        adapter.notifyDataSetChanged();
    }
}
