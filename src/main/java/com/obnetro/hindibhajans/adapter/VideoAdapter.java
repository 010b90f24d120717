/*
 * Shows video categories as item_category rows in a RecyclerView and opens RecentVideoActivity for
 * the tapped one. onCreateViewHolder and onBindViewHolder forward to inflateViewHolder and
 * bindViewHolder, so each holder bound is a VideoItemViewHolder. Category images come through
 * Picasso, which hides the row's title once a picture arrives.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.Video.RecentVideoActivity;
import com.obnetro.hindibhajans.model.Category;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held as given and read on every count and bind.
     */
    private final List<Category> items;
    private final Context context;

    public VideoAdapter(Context context, List<Category> items) {
        this.items = items;
        this.context = context;
    }

    public VideoItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The same category row layout as the audio and lyrics adapters; the viewType argument is
        // not used.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new VideoItemViewHolder(v);
    }

    /**
     * Title is set and shown before the image, so it is shown even when no image is loaded, also
     * on a reused row that a loaded image hid.
     */
    public void bindViewHolder(final VideoItemViewHolder holder, int position) {
        final Category category = items.get(position);

        holder.title.setText(category.name);
        holder.title.setVisibility(View.VISIBLE);
        Log.i("ya pugyo", "pugyo hai");
        // An empty image string skips Picasso and sets ic_m directly.
        if (!category.image.isEmpty()) {
            // Unlike the audio and lyrics adapters, the loading placeholder is ic_video, while a
            // category with no image gets ic_m. onSuccess hides the title; onError keeps it
            // visible but swaps in an error message.
            Picasso.with(context).load(category.image).placeholder(R.drawable.ic_video).into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.title.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    holder.title.setText("Error loading image.");
                }
            });
        } else {
            holder.image.setImageResource(R.drawable.ic_m);
        }
        // Replaced on each bind so a recycled row opens the category it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(context, RecentVideoActivity.class);
                // Only the category name is passed on, under the "name" key.
                intent.putExtra("name", category.name);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return items.size();
    }

    class VideoItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public VideoItemViewHolder(View v) {
            super(v);
            // Found once per holder, then reused on each bind.
            title = (TextView) v.findViewById(R.id.name);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        //Bind view holder to Adapter
        bindViewHolder((VideoItemViewHolder) holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is always 0 because getItemViewType is left at RecyclerView's default.
        return inflateViewHolder(viewGroup, i);
    }
}
