/*
 * Lists a video's details followed by its comments in one RecyclerView. Position 0 is a header
 * built from the Video: title, HTML description, counts, category, YouTube thumbnail and a play
 * button that opens VideoPlayerActivity. Positions from 1 onward map to comments.get(position -
 * 1). getItemCount adds one row for the header, getItemViewType gives 0 or 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder branches on the holder's class.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.Video.VideoPlayerActivity;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Comment;
import com.obnetro.hindibhajans.model.Video;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Video video;
    List<Comment> comments;
    LayoutInflater inflater;
    SongDatabaseHelper database;
    private final Context context;

    public CommentAdapter(Context context, List<Comment> comments, Video video) {
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.video = video;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra row for the video header; with an empty comment list the header is still shown
        // alone.
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is the header and type 1 a comment; onCreateViewHolder tests the same numbers, so
        // the two methods must change together.
        if (position == 0)
            return 0;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder's class rather than the view type; this agrees with the type
        // because onCreateViewHolder builds a VideoDetailViewHolder only for type 0.
        if (viewHolder instanceof VideoDetailViewHolder) {
            //show video detail
            VideoDetailViewHolder videoDetailViewHolder = (VideoDetailViewHolder) viewHolder;
            videoDetailViewHolder.title.setText(video.name);
            // Html.fromHtml turns the description's markup into styled text instead of showing the
            // raw tags.
            videoDetailViewHolder.detail.setText(Html.fromHtml(video.description));
            videoDetailViewHolder.commentCount.setText(video.commentsCount);
            videoDetailViewHolder.viewCount.setText(video.viewsCount);
            videoDetailViewHolder.categoryName.setText(video.type);
            // The YouTube id and the "hq" size go to AppUtils.getThumbnailUrl, and Picasso loads
            // the result straight into the header thumbnail with no placeholder.
            Picasso.with(context).load(AppUtils.getThumbnailUrl(video.youtubeId, "hq")).into(videoDetailViewHolder.thumbnail);
            videoDetailViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The player is told which video to play only by the "youtube_id" extra.
                    intent.putExtra("youtube_id", video.youtubeId);
                    context.startActivity(intent);
                }
            });
        } else {
            //show comment
            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            // Indices shift by one because the header takes position 0; for example, position 3
            // shows comments.get(2).
            commentViewHolder.comment.setText(comments.get(position - 1).message);
            commentViewHolder.userName.setText(comments.get(position - 1).name);
            // created is parsed as a whole number and multiplied by 1000 before formatting, so
            // "1500" becomes 1500000. Long.parseLong throws NumberFormatException on an empty or
            // non-integer string such as "1.5".
            commentViewHolder.commentTime.setText(AppUtils.formatDate(Long.parseLong(comments.get(position - 1).created) * 1000));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        database = new SongDatabaseHelper(context);
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.row_video_detail, parent, false);
            Log.i("reached", "here");
            holder = new VideoDetailViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.row_comments, parent, false);
            holder = new CommentViewHolder(v);
        }
        return holder;
    }


    /**
     * Holds a comment row's three text views, found once when the row is inflated; being static,
     * it keeps no reference to the adapter.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView comment, userName, commentTime;

        public CommentViewHolder(View itemView) {
            super(itemView);
            comment = (TextView) itemView.findViewById(R.id.comment);
            userName = (TextView) itemView.findViewById(R.id.userName);
            commentTime = (TextView) itemView.findViewById(R.id.commentTime);
        }
    }

    /**
     * Holds the header row's views. The play button's listener is set in onBindViewHolder, not
     * here, so it always sees the adapter's current video.
     */
    public static class VideoDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, playButton;
        TextView title, viewCount, detail, commentCount, categoryName;

        public VideoDetailViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.video_title);
            detail = (TextView) itemView.findViewById(R.id.video_detail);
            viewCount = (TextView) itemView.findViewById(R.id.view_count);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            thumbnail = (ImageView) itemView.findViewById(R.id.video_thumb);
            categoryName = (TextView) itemView.findViewById(R.id.catName);
        }
    }
}
