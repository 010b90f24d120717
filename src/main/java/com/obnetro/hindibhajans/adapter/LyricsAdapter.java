/*
 * Shows lyric categories as item_category rows in a RecyclerView and opens RecentLyricsActivity
 * for the tapped one. RecyclerView's create and bind callbacks go through inflateViewHolder and
 * bindViewHolder, so every holder the cast in onBindViewHolder sees is a LyricsItemViewHolder.
 * Picasso loads each category image and, once it succeeds, hides the title over it.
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
import com.obnetro.hindibhajans.lyrics.RecentLyricsActivity;
import com.obnetro.hindibhajans.model.Category;

import java.util.List;

public class LyricsAdapter extends RecyclerView.Adapter {
    /**
     * The list belongs to the caller and is read afresh on each count and bind, never copied.
     */
    private final List<Category> items;
    private final Context context;

    public LyricsAdapter(Context context, List<Category> items) {
        this.items = items;
        this.context = context;
    }

    public LyricsItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The category row layout is shared with the other category adapters; viewType plays no
        // part.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new LyricsItemViewHolder(v);
    }

    /**
     * Title is set and shown first, also on a reused row that a loaded image hid, so it is
     * already shown whichever image path runs.
     */
    public void bindViewHolder(final LyricsItemViewHolder holder, int position) {
        final Category category = items.get(position);
        holder.title.setText(category.name);
        holder.title.setVisibility(View.VISIBLE);
        Log.i("ya pugyo", "pugyo hai");
        // With an empty image string no request is made and ic_m is set directly.
        if (!category.image.isEmpty()) {
            // ic_m is also the loading placeholder. onSuccess hides the title; onError leaves it
            // visible and replaces its text with an error message, so the category name is lost
            // for that row until the next bind.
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
        // A fresh listener per bind keeps a recycled row pointing at its current category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(context, RecentLyricsActivity.class);
                // RecentLyricsActivity receives the category name under "name" and nothing else.
                intent.putExtra("name", category.name);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so nothing is drawn.
        return items.size();
    }

    class LyricsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public LyricsItemViewHolder(View v) {
            super(v);
            // Looked up once per holder and reused on every later bind.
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
        bindViewHolder((LyricsItemViewHolder) holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType is not overridden, so the type passed here is always 0.
        return inflateViewHolder(viewGroup, i);
    }
}
