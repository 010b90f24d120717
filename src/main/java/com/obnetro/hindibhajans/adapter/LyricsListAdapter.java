/*
 * Shows lyric Articles with a trailing progress row and asks for more items as the user nears the
 * end. The constructor installs a scroll listener that calls the OnLoadMoreListener once when the
 * last visible position comes within visibleThreshold of the item count. The loading flag blocks
 * repeat calls until finishLoading; markEndReached removes the progress row. Each row toggles a
 * favorite flag saved through SongDatabaseHelper and opens LyricsDetailsActivity on tap.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.lyrics.LyricsDetailsActivity;
import com.obnetro.hindibhajans.model.Article;

import java.util.List;

public class LyricsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Article> items;
    Context context;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set by the scroll listener before it calls onLoadMore and cleared only by finishLoading.
     */
    private boolean loading;
    /**
     * While false, getItemCount adds one progress row after the articles.
     */
    private boolean endReached;
    /**
     * How many rows from the end scrolling may reach before a load is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisible;
    private int totalItems;

    public LyricsListAdapter(Context context, List<Article> items,
                             RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The layout manager is read once, here, so it must already be set on the RecyclerView and
        // be a LinearLayoutManager or a subclass such as GridLayoutManager, or the cast fails.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Without a listener no request is made and loading stays false.
                        if (loadMoreListener != null) {
                            totalItems = layoutManager.getItemCount();
                            lastVisible = layoutManager
                                    .findLastVisibleItemPosition();
                            // totalItems counts the progress row too. With 20 articles it is 21,
                            // so a load starts once lastVisible reaches 16, since 21 <= 16 + 5.
                            if (!loading
                                    && totalItems <= (lastVisible + visibleThreshold)) {
                                loading = true;
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Must be called after every load, whether or not it succeeds, or no further onLoadMore calls
     * happen.
     */
    public void finishLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void markEndReached() {
        this.endReached = true;
    }

    @Override
    public int getItemCount() {
        // With 10 articles and more to come this gives 11 rows, the last being the progress
        // spinner; after markEndReached it gives 10.
        return items.size() + (endReached ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {

        // The position just past the last article is the progress row, type 1; once endReached is
        // set, that position is beyond the count.
        if (position == items.size())
            return 1;

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Progress rows carry no data, so only article rows are bound.
        if (viewHolder instanceof LyricsRowViewHolder) {
            LyricsRowViewHolder rowViewHolder = (LyricsRowViewHolder) viewHolder;
            final Article article = items.get(position);
            rowViewHolder.title.setText(items.get(position).name);
            rowViewHolder.category.setText(items.get(position).type);
            // The star reflects the article's current flag on every bind, so a reused row never
            // keeps another article's star.
            rowViewHolder.favorite.setImageResource(article.favorite ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
            rowViewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag on the shared Article so later binds show the new state,
                    // updates the tapped star at once, and stores it under "lyrics" with a new
                    // helper made on each tap.
                    article.favorite = !article.favorite;
                    ((ImageView) view).setImageResource(article.favorite ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
                    SongDatabaseHelper songDatabaseHelper = new SongDatabaseHelper(context);
                    songDatabaseHelper.setFavorite("lyrics", article.id, article.favorite);
                }
            });

            rowViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Intent intent = new Intent(context, LyricsDetailsActivity.class);
                    intent.putExtra("name", article.name);
                    // The details screen receives the article's name and description as extras
                    // rather than its id.
                    intent.putExtra("desc",article.description);
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // null stays only for a type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_video,
                    parent, false);

            holder = new LyricsRowViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.progress_layout, parent,
                    false);
            holder = new ProgressViewHolder(view);

        }
        return holder;
    }

    /**
     * The image view is looked up but never set by onBindViewHolder, so the row shows whatever the
     * layout defines.
     */
    class LyricsRowViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category;
        public ImageView image, favorite;


        public LyricsRowViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.name);
            category = (TextView) v.findViewById(R.id.category);
            image = (ImageView) v.findViewById(R.id.image);
            favorite = (ImageView) v.findViewById(R.id.img_favorite);
        }
    }

    /**
     * Holds only the spinner; it is never bound, so the layout alone decides how it looks.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
