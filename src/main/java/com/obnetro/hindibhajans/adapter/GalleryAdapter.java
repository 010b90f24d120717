/*
 * Shows GalleryImage items in a RecyclerView, one gallery_subimg row each, with a title and an
 * image that Picasso loads. A tap opens GalleryActivityDesc and passes only the row's position,
 * not the image itself. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and
 * bindViewHolder, so every holder is a GalleryItemViewHolder.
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

import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.gallery.GalleryActivityDesc;
import com.obnetro.hindibhajans.model.GalleryImage;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; getItemCount and bindViewHolder read it directly each time.
     */
    private final List<GalleryImage> items;
    private final Context context;


    public GalleryAdapter(Context context, List<GalleryImage> items) {
        this.items = items;
        this.context = context;
    }

    public GalleryItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout serves every item, so viewType is not used.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_subimg, parent, false);
        return new GalleryItemViewHolder(v);
    }

    public void bindViewHolder(final GalleryItemViewHolder holder, final int position) {
        final GalleryImage galleryImage = items.get(position);
        holder.title.setText(galleryImage.name);
        // An empty imageUrl shows ic_m at once. Otherwise ic_gallery shows until Picasso finishes.
        // Unlike the category adapters, the title here stays visible whether or not the image
        // loads.
        if (!galleryImage.imageUrl.isEmpty()) {
            Picasso.with(context).load(galleryImage.imageUrl).placeholder(R.drawable.ic_gallery).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.ic_m);
        }

        // The listener is set again on each bind, so a reused row never keeps an earlier row's
        // target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, GalleryActivityDesc.class);
                // The index captured at bind time is the only extra; tapping the third row sends
                // 2.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GalleryItemViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public ImageView image;

        public GalleryItemViewHolder(View v) {
            super(v);
            // Both lookups run once per inflated row and are reused on later binds.
            title = (TextView) v.findViewById(R.id.title);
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
        bindViewHolder((GalleryItemViewHolder) holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }
}
