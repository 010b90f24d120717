/*
 * Static helpers shared by the screens: a connectivity check, logging of screens, events and
 * messages under one tag, short toasts, date formatting and YouTube thumbnail URLs. None of them
 * keeps state.
 */
package com.obnetro.hindibhajans.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

public class AppUtils {

    private static final String TAG = "DevotionalSongs";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null network counts as offline, and so does one that is not connected.
        return info != null && info.isConnected();
    }

    // The analytics service is not part of this build; screens and events go to the log.
    public static void trackScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logJson(String json) {
        Log.d(TAG, json);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String formatDate(long millis) {
        // millis counts from the epoch. The result uses the default locale, with a medium date and
        // a short time.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    // quality "hq" gives hqdefault.jpg, as YouTube names its thumbnails.
    public static String getThumbnailUrl(String youtubeId, String quality) {
        return "http://img.youtube.com/vi/" + youtubeId + "/" + quality + "default.jpg";
    }
}
