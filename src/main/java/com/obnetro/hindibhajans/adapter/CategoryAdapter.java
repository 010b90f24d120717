/*
 * Shows a list of Category objects in a RecyclerView, one item_category row each, and opens
 * RecentAudioActivity for the tapped category. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to inflateViewHolder and bindViewHolder. The cast in
 * onBindViewHolder holds because every holder here comes from inflateViewHolder. Images load
 * through Picasso, whose callback hides the title once the picture is shown.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.audio.RecentAudioActivity;
import com.obnetro.hindibhajans.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, not copied; getItemCount and bindViewHolder read it
     * on every call, so its contents must match what the RecyclerView was last told.
     */
    private final List<Category> categories;
    private final Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * viewType is ignored because there is a single row type; passing false for attachToRoot
     * leaves adding the row to RecyclerView.
     */
    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(v);
    }

    /**
     * Title is set and shown first, as in the lyrics and video category adapters, so a reused row
     * never shows another category's name while its image loads, nor keeps it hidden.
     */
    public void bindViewHolder(final CategoryViewHolder holder, int position) {
        final Category category = categories.get(position);
        holder.title.setText(category.name);
        holder.title.setVisibility(View.VISIBLE);
        // An empty image string means the category has no picture, so the bundled ic_m drawable is
        // set at once instead of starting a network load.
        if (!category.image.isEmpty()) {
            // ic_m shows while the image loads. On success the title is hidden so the picture
            // fills the row. On error the title stays visible and its text becomes an error
            // message.
            Picasso.with(context).load(category.image).placeholder(R.drawable.ic_m).into(holder.image, new Callback() {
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
        // The listener is replaced on every bind, so a reused row always opens the category it
        // shows now; category is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(context, RecentAudioActivity.class);
                // The category name is the only data handed to RecentAudioActivity, under the
                // "name" key.
                intent.putExtra("name", category.name);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public CategoryViewHolder(View v) {
            super(v);
            // Child views are looked up once per holder rather than on every bind.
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
        bindViewHolder((CategoryViewHolder) holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is always 0 here because getItemViewType keeps RecyclerView's default.
        return inflateViewHolder(viewGroup, i);
    }
}
