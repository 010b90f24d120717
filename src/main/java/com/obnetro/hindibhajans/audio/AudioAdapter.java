package com.obnetro.hindibhajans.audio;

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

import com.obnetro.hindibhajans.MyApplication;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.OnLoadMoreListener;
import com.obnetro.hindibhajans.audio.services.AudioPlayerService;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Song;

import java.util.List;

/**
 * Paged audio list adapter: it works like the video adapter and also starts playback of the tapped
 * song through AudioPlayerService.
 */
public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	Context context;
	private LayoutInflater inflater;
	List<Song> audios;

	private OnLoadMoreListener loadMoreListener;
	private boolean endReached;
	private boolean loadingMore;

    private  int lastVisiblePosition;
	private int loadThreshold=5;
	private int itemCount;
	

	public AudioAdapter(Context c, RecyclerView view, List<Song> list)
	{
		context = c;
		audios = list;
        inflater = LayoutInflater.from(context);

		// Requires the RecyclerView to have a LinearLayoutManager set before this adapter is
		// built.
		final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

		view.addOnScrollListener(new RecyclerView.OnScrollListener(){

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					super.onScrolled(recyclerView, dx, dy);

					// Return if there are no listeners
					if (loadMoreListener == null) {
						return;
					}

					itemCount = layoutManager.getItemCount();
					lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

					// Do nothing if data is already loading, or the last visible item
					// is not yet near the end of the list.
					if (loadingMore || itemCount > lastVisiblePosition + loadThreshold)
					{
						return;
					}

					// Notify listener to start loading the next page. Remember that a page is loading.
					// Stays true until finishLoading is called, which blocks any further load
					// request.
					loadingMore = true;
					loadMoreListener.onLoadMore();
				}

			});

	}
	public void finishLoading()
	{
		loadingMore = false;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener)
	{
		this.loadMoreListener = loadMoreListener;
	}


	// Hides the loading row. Call this method when
	// the end of the result list has been encountered.
	public void setEndReached()
	{
		endReached = true;
	}
	@Override
	public int getItemCount()
	{
		// The extra row is the loading indicator at index audios.size().
		return audios.size() + (endReached ? 0: 1);
	}

	@Override
	public int getItemViewType(int position)
	{
		if (position == audios.size())
		{
			return 1; // "Loading more" layout
		}
		else
		{
			return 0; // normal layout
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos)
	{
		if (holder instanceof AudioHolder)
		{
			// Final so the listeners keep this row's song and position; they are replaced on every
			// bind.
			final Song song = audios.get(pos);
			AudioHolder ah = (AudioHolder) holder;
			ah.nameView.setText(song.name);
			ah.typeView.setText(song.type);
			ah.favoriteView.setImageResource(song.favorite ? android.R.drawable.star_big_on: android.R.drawable.star_big_off);
			ah.favoriteView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view)
					{
						song.favorite = !song.favorite;
						((ImageView)view).setImageResource(song.favorite ? android.R.drawable.star_big_on: android.R.drawable.star_big_off);
						SongDatabaseHelper store = new SongDatabaseHelper(context);
						store.setFavorite("audios", song.id, song.favorite);
					}

				});

			ah.itemView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view)
					{
						// the song that is playing, read before the playlist is replaced
						Song playingSong = AudioPlayerService.currentIndex == pos ? MyApplication.playlist.get(pos) : null;
						// all the songs  from that list
						MyApplication.playlist.clear();
                        // The whole current list becomes the playlist, so pos indexes the same
                        // song in both lists.
                        MyApplication.playlist.addAll(audios);
						if (!AppUtils.isNetworkAvailable(context)) {
							AppUtils.showMessage(context, "No internet connection");
						} else {
							// A tap on the song that is playing opens the player without
							// sending PLAY again.
							if (playingSong == null || !playingSong.id.equals(song.id))
							{
								AudioPlayerService.currentIndex = pos;
								Intent intent = new Intent(AudioPlayerService.ACTION_PLAY);
								intent.setPackage(context.getPackageName());
								context.startService(intent);
							}
							// open the player screen
							context.startActivity(new Intent(context, AudioPlayerActivity.class));
						}

					}
				});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder vh;
        // View type 0 is a song row; every other type gets the progress row.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_audio, parent, false);
            vh = new AudioHolder(v);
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

	class AudioHolder extends RecyclerView.ViewHolder
	{
		TextView nameView, typeView;
		ImageView imageView;
		ImageView favoriteView;
		CardView cardView;

		public AudioHolder(View itemView)
		{
			super(itemView);

			nameView = (TextView)itemView.findViewById(R.id.name);
			typeView = (TextView)itemView.findViewById(R.id.type);
			imageView = (ImageView)itemView.findViewById(R.id.image);
			favoriteView = (ImageView)itemView.findViewById(R.id.img_favorite);
			cardView = (CardView)itemView.findViewById(R.id.cardlist_audio);
		}
	}
}
