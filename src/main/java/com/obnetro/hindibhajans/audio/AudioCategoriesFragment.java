/*
 * Shows the list of categories. Once the activity exists, it attaches an adapter over the
 * categories list to the RecyclerView and asks ContentLoader for "categories". When onResult
 * fires, it hides the loading message, appends the parsed categories to that same list and tells
 * the adapter. The fragment and the adapter share one list, so new items show without rebuilding
 * the adapter.
 */
package com.obnetro.hindibhajans.audio;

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
import com.obnetro.hindibhajans.adapter.CategoryAdapter;
import com.obnetro.hindibhajans.model.Category;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class AudioCategoriesFragment extends Fragment implements ResponseCallback {

    /**
     * Filled only through onResult. Each response is appended to what is already there.
     */
    List<Category> categories = new ArrayList<>();

    String query = "";

    RecyclerView recyclerView;

    CategoryAdapter adapter;


    int pageIndex = 0;

    TextView messageView;
    ProgressDialog progressDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new CategoryAdapter(getActivity(), categories);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        recyclerView = getView().findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(adapter);

        messageView = getView().findViewById(R.id.et_loading);

        ContentLoader loader = new ContentLoader(getActivity(), this);
        // Both the adapter and messageView must be set before this call, since onResult uses both.
        loader.load("categories");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }


    @Override
    public void onResult(String key, String response) {
        messageView.setVisibility(View.GONE);
        categories.addAll(Category.parse(response));
        adapter.notifyDataSetChanged();
    }
}
