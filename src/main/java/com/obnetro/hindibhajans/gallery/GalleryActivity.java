/*
 * Shows gallery images in a two-column grid. onCreate hands the items list to the adapter, opens a
 * progress dialog and asks ContentLoader for "galleries". When onResult arrives, the parsed images
 * are appended to that same list, the adapter is told to redraw and the dialog is closed. A banner
 * ad is requested only when the network check passes; otherwise the ad view is hidden.
 */
package com.obnetro.hindibhajans.gallery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.GalleryAdapter;
import com.obnetro.hindibhajans.model.GalleryImage;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements ResponseCallback {

    GalleryAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The adapter is given this exact list instance in onCreate, so results are added to it in
     * place rather than replacing the field.
     */
    List<GalleryImage> items = new ArrayList<>();
    String filter = "";

    int pendingCount = 0;
    ProgressDialog progressDialog = null;

    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading data , please wait.");
        progressDialog.show();
    }


    @Override
    public void onResult(String type, String result) {
        // A malformed or non-JSON result parses to an empty list, so nothing is added, but the
        // dialog still closes below.
        items.addAll(GalleryImage.parse(result));
        adapter.notifyDataSetChanged();
        // showLoadingDialog runs in onCreate before loader.load is called, so the dialog exists
        // whenever this callback fires.
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setupToolbar();
        setTitle("Gallery");


        adapter = new GalleryAdapter(this, items);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        showLoadingDialog();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (AppUtils.isNetworkAvailable(this)){
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }  else {
            mAdView.setVisibility(View.GONE);
        }

        ContentLoader loader = new ContentLoader(getApplicationContext(), this);
        loader.load("galleries");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled, but only the home
        // button closes the screen.
        return true;
    }
}
