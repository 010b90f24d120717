/*
 * Feeds push messages to FirebaseMessanging as service-start intents and reads back the resulting
 * notification and the intent behind its tap. push() expects exactly one notification after every
 * message, including the fourth, so each message replaces the notification before it. The message
 * type and data pick the target: a video player, a view intent, or the main screen when data is
 * missing or empty. A second test starts FirebaseInstanceIDService and expects the "subscribe"
 * topic.
 */
package com.obnetro.hindibhajans.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obnetro.hindibhajans.MainActivity;
import com.obnetro.hindibhajans.Video.VideoPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String title, String type, String data) {
        // Title and text go in as alert_title and alert_message; the data extra is left out
        // entirely when null.
        Intent message = new Intent(app, FirebaseMessanging.class)
                .putExtra("alert_title", title).putExtra("alert_message", "Text " + title).putExtra("type", type);
        if (data != null) message.putExtra("data", data);
        Robolectric.buildService(FirebaseMessanging.class, message).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text " + title, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Returns the intent wrapped in the notification's contentIntent, the one a tap would
        // launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** A message becomes a notification leading to the video player, a view intent or home. */
    @Test
    public void messageBecomesNotification() {
        // A "youtube" message with an id opens the player with that id as youtube_id.
        Intent video = push("A", "youtube", "abc123");
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("abc123", video.getStringExtra("youtube_id"));
        Intent web = push("B", "link", "http://example.com/x");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://example.com/x"), web.getData());
        // A link without data, and a youtube message with empty data, both fall back to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), push("C", "link", null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), push("D", "youtube", "").getComponent().getClassName());
    }

    /** A token refresh subscribes the "subscribe" topic. */
    @Test
    public void tokenRefreshSubscribes() {
        // Starting the service directly runs its token-refresh handling, which subscribes the
        // topic checked below.
        Robolectric.buildService(FirebaseInstanceIDService.class, new Intent(app, FirebaseInstanceIDService.class))
                .create().startCommand(0, 1);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("subscribe"));
    }
}
