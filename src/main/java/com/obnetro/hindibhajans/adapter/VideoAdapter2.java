/*
 * Feeds a RecyclerView with video cards followed by one trailing progress row, and asks a
 * registered listener for the next page when the user scrolls near the end. The scroll listener
 * added in the constructor sets loadingMore before calling onLoadMore, and the owner calls
 * finishLoading once the page is handled so that another request can fire. setEndReached drops the
 * progress row for good. Each card shows the name, the type and a Picasso thumbnail, toggles a
 * favorite flag saved through SongDatabaseHelper, and opens VideoDetailsActivity with the Video as
 * an extra.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.Video.VideoDetailsActivity;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.model.Video;

import java.util.List;

/**
 * View type 0 is a video card for every position below videos.size(). View type 1 is the progress
 * row at position videos.size(), which exists only while endReached is false.
 */
public class VideoAdapter2 extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference, so the owner appends pages to this same list and then calls
     * notifyDataSetChanged.
     */
    List<Video> videos;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    private boolean endReached;
    private boolean loadingMore;

    private int lastVisiblePosition;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int loadThreshold = 5;
    private int itemCount;
    
    public VideoAdapter2(Context context, List<Video> videos, RecyclerView recyclerView) {
        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The RecyclerView must already have a LinearLayoutManager set. The manager is captured
        // once here, so replacing it later leaves the scroll listener reading the old one.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Return if there are no listeners
        if (loadMoreListener == null) {
            return;
        }

        itemCount = layoutManager.getItemCount();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // Do nothing if data is already loading, or the last visible item
        // is not yet near the end of the list.
        if (loadingMore || itemCount > lastVisiblePosition + loadThreshold){
            return;
        }

        // Notify listener to start loading the next page. Remember that a page is loading.
        // Stays true until finishLoading is called, so a listener that never reports back stops
        // all further page requests.
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }
            
        });
    }
    
    
    
    /**
     * Clears the flag set in onScrolled so the next scroll near the end can request another page.
     */
    public void finishLoading() {
        loadingMore = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    // Hides the loading row. Call this method when
    // the end of the result list has been encountered.
    public void setEndReached() {
        // Never reset, so once set the count stays at videos.size() with no progress row, even if
        // more videos are added later.
        endReached = true;
    }
    @Override
    public int getItemCount() {
        // Adds one for the progress row: 20 videos give 21 rows until setEndReached, then 20.
        return videos.size() + (endReached ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single position just past the last video maps to the progress row.
        if (position == videos.size()) {
            return 1; // loading layout
        } else {
            return 0; // normal layout
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Bind data for non-loading-type rows.
        if (holder instanceof VideoHolder ) {
            VideoHolder vh = (VideoHolder) holder;
            vh.nameView.setText(videos.get(pos).name);
            vh.categoryView.setText(videos.get(pos).type);
            
            // Captured final for the click listeners. Each bind replaces both listeners, so a
            // recycled holder acts on the video it now shows.
            final Video video = videos.get(pos);
            vh.favoriteView.setImageResource(video.favorite ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
            vh.favoriteView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    // Flips the flag on the list's own Video first so a later rebind shows the
                    // same star, then updates the icon and saves the value under the "videos" key.
                    video.favorite = !video.favorite;
                    ((ImageView)view).setImageResource(video.favorite ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
                    SongDatabaseHelper store = new SongDatabaseHelper(context);
                    store.setFavorite("videos", video.id, video.favorite);
                }
                        
                    });
                    
                    
                    
            // ic_video is shown in the image view until the thumbnail has loaded.
            Picasso.with(context).load(video.thumbnail).placeholder(R.drawable.ic_video).into(vh.imageView);
            vh.cardView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity, such as an application context.
                    Intent intent = new Intent(context,VideoDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This putExtra overload requires Video to be Parcelable or Serializable, and
                    // the detail screen reads it under the key "videos".
                    intent.putExtra("videos", video);
                    context.startActivity(intent);
                }
                
                
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // viewType comes from getItemViewType: 0 inflates a card, and any other value inflates the
        // progress row.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_video, parent, false);
            vh = new VideoHolder(v);
        } else {
            View v = inflater.inflate(R.layout.progress_layout, parent, false);
            vh = new ProgressHolder(v);
        }
        return vh;
    }

   class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
    
    /**
     * Looks up its views once at creation, so onBindViewHolder never calls findViewById.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        TextView nameView, categoryView;
        ImageView imageView;
        CardView cardView;
        ImageView favoriteView;
        public VideoHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.name);
            categoryView = (TextView)itemView.findViewById(R.id.category);
            favoriteView = (ImageView)itemView.findViewById(R.id.img_favorite);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            cardView = (CardView)itemView.findViewById(R.id.cardlist_item);
        }
    }
}
