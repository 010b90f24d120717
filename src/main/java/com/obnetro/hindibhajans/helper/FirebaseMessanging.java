/*
 * Turns each incoming Firebase data message into one system notification. onMessageReceived reads
 * the alert_title, alert_message, data and type keys from the payload and passes them to
 * showNotification. showNotification decides where a tap leads: the in-app video player for a
 * YouTube id, the system handler for any other URL, or the main screen when no URL is given.
 */
package com.obnetro.hindibhajans.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnetro.hindibhajans.MainActivity;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.Video.VideoPlayerActivity;

import java.util.Map;

public class FirebaseMessanging extends FirebaseMessagingService {

    public void showNotification(Context context, String title, String content,
                                 String intentUrl, String type) {

        // A fixed id means each new notification replaces the one still shown instead of stacking
        // beside it.
        int mNotificationId = 1;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;

        if (intentUrl != null && intentUrl.length() != 0) {
            if ("youtube".equals(type)) {
                intent = new Intent(context, VideoPlayerActivity.class)
                        .putExtra("force", true)
                        .putExtra("youtube_id", intentUrl);
            }
            else {
                // Any type other than "youtube", including null, hands the URL to whichever app
                // handles ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(intentUrl));
            }
        }
        else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // When this intent matches an existing pending one, FLAG_UPDATE_CURRENT replaces its
        // extras with the latest ones, such as a new youtube_id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context);
        mNotifyBuilder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentIntent(contentIntent)
                .setContentText(content)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        notificationManager.notify(mNotificationId, mNotifyBuilder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        showNotification(this, data.get("alert_title"), data.get("alert_message"),
                data.get("data"), data.get("type"));
    }
}
