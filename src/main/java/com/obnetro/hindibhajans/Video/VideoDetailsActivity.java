/*
 * Shows one video, passed as the serializable "videos" extra, together with its comments. onCreate
 * builds the comment list and wires the send button. Then, through one ContentLoader, it counts a
 * view and asks for the comments. Replies come back to onResult, where only those typed "comments"
 * replace the list. A send checks the name and then the message, and posts under the same
 * "comments" type.
 */
package com.obnetro.hindibhajans.Video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obnetro.hindibhajans.BaseActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.adapter.CommentAdapter;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.data.ResponseCallback;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Comment;
import com.obnetro.hindibhajans.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * One video's details and its comments; the view is counted and a comment can be posted.
 */
public class VideoDetailsActivity extends BaseActivity implements ResponseCallback {

    Video video;
    List<Comment> comments = new ArrayList<>();
    CommentAdapter adapter;
    ContentLoader loader;
    EditText nameView, messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        setupToolbar();
        // The extra must hold a Video, since its name and id are read at once.
        video = (Video) getIntent().getSerializableExtra("videos");
        setTitle(video.name);

        adapter = new CommentAdapter(this, comments, video);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.comments_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        nameView = (EditText) findViewById(R.id.et_name);
        messageView = (EditText) findViewById(R.id.et_message);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameView.getText().toString().trim();
                String message = messageView.getText().toString().trim();
                // Both fields are trimmed first, so text of only spaces counts as empty. When both
                // are empty, only the name prompt shows.
                if (name.isEmpty()) {
                    AppUtils.showMessage(VideoDetailsActivity.this, "Please enter your name");
                } else if (message.isEmpty()) {
                    AppUtils.showMessage(VideoDetailsActivity.this, "Please enter a comment");
                } else {
                    // loader is assigned further down in onCreate, but clicks are only delivered
                    // after onCreate returns, so it is set by then.
                    loader.postComment("comments", video.id, name, message);
                    // Only the message is cleared, so the name stays filled for a next comment.
                    messageView.setText("");
                }
            }
        });

        loader = new ContentLoader(this, this);
        // Counts this opening as one view on the server; the tests see viewsCount rise by one.
        loader.recordView("videos", video.id);
        // Asks for the current comments, which arrive in onResult typed "comments".
        loader.loadComments("comments", video.id);
        AppUtils.trackScreen("Video: " + video.name);
    }

    @Override
    public void onResult(String type, String response) {
        // The view count's reply comes under "videos" and holds no comments.
        if (type.equals("comments")) {
            // The list is replaced rather than appended, so each reply shows the server's full
            // current list.
            comments.clear();
            comments.addAll(Comment.parse(response));
            adapter.notifyDataSetChanged();
        }
    }
}
