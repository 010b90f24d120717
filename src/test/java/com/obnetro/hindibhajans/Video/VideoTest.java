/*
 * End-to-end tests of the video screens against the local content server, which is started once
 * for the class and stopped afterwards. One test walks from the categories to a category's paged
 * list, then to a video's details, where a comment posted beforehand shows, and on to the player.
 * The other test checks refused comments, posting and view counting on the details screen. The
 * helpers ask the server directly through ApiClient and ContentLoader's parameter builders, so the
 * screens can be compared with server data.
 */
package com.obnetro.hindibhajans.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.data.ApiClient;
import com.obnetro.hindibhajans.data.ContentLoader;
import com.obnetro.hindibhajans.model.Video;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final String KRISHNA = "कृष्ण भजन";
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static String ask(HashMap<String, String> params) {
        return new ApiClient(RuntimeEnvironment.getApplication()).send(params);
    }

    private static ContentLoader loader() {
        // Only its parameter builders are used, so no callback is given.
        return new ContentLoader(RuntimeEnvironment.getApplication(), null);
    }

    private static Video first(String category) {
        // The first video of the category's first page, read straight from the server, gives the
        // current view and comment counts.
        return Video.parse(ask(loader().buildListParams("videos", 0, category))).get(0);
    }

    /** Categories -> a category's videos (20 a page, more at the end) -> details with comments -> player. */
    @Test
    public void categoriesVideosDetailsPlayer() {
        // A comment on video 21 is posted first, so that the details screen has one to list.
        ask(loader().buildCommentParams("post_comment", "21", "Ram", "Jai Shri Krishna"));
        VideoActivity categories = open(VideoActivity.class, null);
        View list = categories.findViewById(R.id.fragment_list_rv);
        // Waits until the categories reply has been drawn as rows.
        TestHost.waitFor(() -> !TestHost.texts(list, R.id.name).isEmpty());
        assertEquals(Arrays.asList(KRISHNA, "देवी भजन", "शिव भजन"), TestHost.texts(list, R.id.name));
        assertEquals(View.GONE, categories.findViewById(R.id.et_loading).getVisibility());

        ((View) TestHost.find(list, v -> v.getId() == R.id.name).getParent()).performClick();
        RecentVideoActivity recent = TestHost.next(categories, RecentVideoActivity.class);
        assertEquals(KRISHNA, recent.getIntent().getStringExtra("name"));
        View rows = recent.findViewById(R.id.fragment_list_rv);
        // The first page fills 20 rows. Scrolling to the end brings a second page that adds one
        // more, 21 in all.
        TestHost.waitFor(() -> TestHost.texts(rows, R.id.name).size() >= 20);
        rows.scrollTo(0, 100000);
        TestHost.waitFor(() -> TestHost.texts(rows, R.id.name).size() == 21);
        // The 21st row is "Krishna Bhajan 1", while the first row opens video 21.
        assertEquals("Krishna Bhajan 1", TestHost.texts(rows, R.id.name).get(20));

        rows.scrollTo(0, 0);
        // Opens the first row, the video with id 21 that got the comment.
        TestHost.find(rows, v -> v.getId() == R.id.cardlist_item).performClick();
        VideoDetailsActivity details = TestHost.next(recent, VideoDetailsActivity.class);
        assertEquals("21", details.video.id);
        View comments = details.findViewById(R.id.comments_rv);
        TestHost.waitFor(() -> !TestHost.texts(comments, R.id.comment).isEmpty());
        assertEquals(Collections.singletonList("Jai Shri Krishna"), TestHost.texts(comments, R.id.comment));
        // The comment list also shows the video's title and its category name, each once.
        assertEquals(Collections.singletonList("Krishna Bhajan 21"), TestHost.texts(comments, R.id.video_title));
        assertEquals(Collections.singletonList(KRISHNA), TestHost.texts(comments, R.id.catName));

        TestHost.find(comments, v -> v.getId() == R.id.play).performClick();
        VideoPlayerActivity player = TestHost.next(details, VideoPlayerActivity.class);
        String url = shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl();
        // The player must load the embed page for the YouTube id the server gives this video.
        assertTrue(url, url.contains("qLy7zKUVQDT"));
    }

    /** A comment is posted and listed, the view is counted, and a comment without name or message is refused. */
    @Test
    public void commentAndViewCount() {
        Video before = first("देवी भजन");
        Application app = RuntimeEnvironment.getApplication();
        VideoDetailsActivity details = open(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("videos", before));
        // Opening the details screen counts one view, and the wait polls the server until the
        // count is one higher.
        int views = Integer.parseInt(before.viewsCount);
        TestHost.waitFor(() -> Integer.parseInt(first("देवी भजन").viewsCount) == views + 1);
        TextView name = details.findViewById(R.id.et_name), message = details.findViewById(R.id.et_message);
        View send = details.findViewById(R.id.btn_send), list = details.findViewById(R.id.comments_rv);

        name.setText("Sita");
        // A message of spaces is trimmed to empty and refused, even with a name given.
        message.setText("  ");
        send.performClick();
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        name.setText("");
        message.setText("Jai Mata Di");
        send.performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        name.setText("Sita");
        send.performClick();
        // A post clears the message box at once, before the server replies.
        assertEquals("", message.getText().toString());
        TestHost.waitFor(() -> !TestHost.texts(list, R.id.comment).isEmpty());
        assertEquals(Collections.singletonList("Jai Mata Di"), TestHost.texts(list, R.id.comment));
        assertEquals(Collections.singletonList("Sita"), TestHost.texts(list, R.id.userName));
        Video after = first("देवी भजन");
        // Posting adds one to the server's comment count, and the view count has not moved again
        // since the screen opened.
        assertEquals(Integer.parseInt(before.commentsCount) + 1, Integer.parseInt(after.commentsCount));
        assertEquals(views + 1, Integer.parseInt(after.viewsCount));
    }
}
