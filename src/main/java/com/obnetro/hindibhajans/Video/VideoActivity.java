/*
 * Lists the video categories. onCreate wires an empty list to a VideoAdapter and asks
 * ContentLoader for "categories". onResult parses the reply into that same list and refreshes the
 * adapter. The loading message is hidden once any reply arrives.
 */
package com.obnetro.hindibhajans.Video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.VideoAdapter;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The video categories; each opens the videos of that category.
 */
public class VideoActivity extends BaseActivity implements ResponseCallback {

    List<Category> categories = new ArrayList<>();
    VideoAdapter adapter;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_audio);
        setupToolbar();
        setTitle("Videos");

        adapter = new VideoAdapter(this, categories);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.fragment_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        messageView = (TextView) findViewById(R.id.et_loading);

        // The loader reports back to this activity's onResult; it is not kept in a field.
        new ContentLoader(this, this).load("categories");
        AppUtils.trackScreen("Video Activity");
    }

    @Override
    public void onResult(String type, String response) {
        messageView.setVisibility(View.GONE);
        // addAll appends the parsed categories to whatever is already listed.
        categories.addAll(Category.parse(response));
        adapter.notifyDataSetChanged();
    }
}
