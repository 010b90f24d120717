/*
 * Plays songs from MyApplication.playlist in a started, unbound service. Commands arrive as intent
 * actions in onStartCommand and go to methods that move the static currentIndex and drive one
 * MediaPlayer. playSong resets the player, sets the path of the song at currentIndex and prepares
 * it asynchronously. onPrepared then starts playback, publishes the duration, broadcasts
 * "updateprogress" and posts an ongoing notification, and onCompletion moves on to the next song.
 * Next and previous broadcast "update" with the new index, and pause and stop remove the
 * notification.
 */
package com.obnetro.hindibhajans.audio.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obnetro.hindibhajans.MyApplication;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.audio.AudioPlayerActivity;
import com.obnetro.hindibhajans.model.Song;
import com.obnetro.hindibhajans.helper.AppUtils;

import java.io.IOException;

public class AudioPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {


    /**
     * -1 until a song is chosen. It must hold a valid playlist index before ACTION_PLAY, because
     * playSong reads playlist.get(currentIndex).
     */
    public static int currentIndex = -1;

    /**
     * Static so that other classes can reach the player; it is replaced each time onCreate runs
     * and released when the service is destroyed.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Set by playSong to the song whose path is being prepared.
     */
    public Song currentAudio;

    NotificationManager notificationManager;

    /**
     * Matched with equals in onStartCommand, and sent by AudioIntentReceiver for media buttons.
     */
    public static final String ACTION_TOGGLE_PLAYBACK = "com.obnetro.hindibhajans.audio.action.TOGGLE_PLAYBACK";
    public static final String ACTION_PLAY = "com.obnetro.hindibhajans.audio.action.PLAY";
    public static final String ACTION_PAUSE = "com.obnetro.hindibhajans.audio.action.PAUSE";
    public static final String ACTION_STOP = "com.obnetro.hindibhajans.audio.action.STOP";
    public static final String ACTION_NEXT = "com.obnetro.hindibhajans.audio.musicplayer.action.NEXT";
    public static final String ACTION_PREVIOUS = "com.obnetro.hindibhajans.audio.action.PREVIOUS";
    public static final String ACTION_RESUME = "com.obnetro.hindibhajans.audio.action.RESUME";


    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is reached only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both listeners are this service, so the end of preparation and the end of a song come
        // back to onPrepared and onCompletion.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An action that matches none of the constants does nothing.
        String action = intent.getAction();
        if (action.equals(ACTION_TOGGLE_PLAYBACK)) togglePlayback();
        else if (action.equals(ACTION_PLAY)) playSong();
        else if (action.equals(ACTION_PAUSE)) pause();
        else if (action.equals(ACTION_NEXT)) playNext();
        else if (action.equals(ACTION_STOP)) stopPlayback();
        else if (action.equals(ACTION_RESUME)) resume();
        else if (action.equals(ACTION_PREVIOUS)) playPrevious();
        // If the system kills the service, it is not recreated until a new start command arrives.
        return START_NOT_STICKY;
    }

    // Pauses when playing, else resumes.
    void togglePlayback() {
        if (mediaPlayer.isPlaying()) pause();
        else resume();
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The parameter hides the static field. This is the player that has just finished
        // preparing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // The duration, in milliseconds, is stored before the broadcast so that
            // "updateprogress" receivers can read it.
            AudioPlayerActivity.duration = mediaPlayer.getDuration();
            sendBroadcast(new Intent("updateprogress"));
            showNotification(AudioPlayerService.this, MyApplication.playlist.get(currentIndex).name, MyApplication.playlist.get(currentIndex).type);
        }
    }

    void playSong() {
        AppUtils.log("Play song");
        currentAudio = MyApplication.playlist.get(currentIndex);
        try {
            // reset returns the player to idle, so setDataSource can be called again while a song
            // is playing, paused or stopped.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(currentAudio.path);
                // Returns at once. Playback starts later, in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void pause() {
        cancelNotification();
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    void playNext() {
        // With a playlist of 5 and index 4, the index becomes 5, which is not below 5. It goes
        // back to 4 and the UI is told, but no song restarts.
        currentIndex++;
        if (currentIndex < MyApplication.playlist.size()) {
            playSong();
            sendIndexUpdate(currentIndex);
        } else {
            currentIndex = MyApplication.playlist.size() - 1;
            sendIndexUpdate(currentIndex);
        }
    }

    void stopPlayback() {
        cancelNotification();
        if (mediaPlayer != null) {
            // Leaves the player stopped. Only playSong's reset and prepare make it play again.
            mediaPlayer.stop();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moves on by itself at the end of a song. After the last song, the index goes back to it
        // and the notification is cleared, with no "update" broadcast.
        currentIndex++;
        if (currentIndex < MyApplication.playlist.size()) {
            playSong();
        } else {
            currentIndex--;
            cancelNotification();
        }
    }

    private void resume() {
        if (mediaPlayer != null) {
            // Starts the player without preparing it, so it depends on an earlier prepare.
            mediaPlayer.start();
            showNotification(AudioPlayerService.this,
                    MyApplication.playlist.get(currentIndex).name,
                    MyApplication.playlist.get(currentIndex).type);
        }
    }

    void playPrevious() {
        currentIndex--;
        // From index 0 the index becomes -1, which fails the lower bound. It is set back to 0 and
        // broadcast without replaying.
        if (currentIndex < MyApplication.playlist.size() && currentIndex >= 0) {
            playSong();
            sendIndexUpdate(currentIndex);
        } else {
            currentIndex = 0;
            sendIndexUpdate(currentIndex);
        }
    }


    void sendIndexUpdate(int index) {
        Intent intent = new Intent("update");
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }


    public void showNotification(Context context, String notificationTitle, String notificationString) {
        Intent notificationIntent = new Intent(context, AudioPlayerActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the player activity if it is already on top, instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is fixed at 0 and FLAG_UPDATE_CURRENT is set, so each call updates the
        // same PendingIntent.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_audio)
                .setContentIntent(contentIntent)
                // The notification has no actions, so the compact view shows none.
                .setStyle(new android.support.v7.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView())
                .setContentTitle("Playing - " + notificationTitle)
                .setAutoCancel(false)
                .setContentText(notificationString)
                .setOngoing(true);
        // The fixed id 1 makes each call replace the previous notification.
        notificationManager.notify(1, mBuilder.build());


    }

    public void cancelNotification() {
        // cancelAll removes every notification this app has posted, not only id 1.
        notificationManager.cancelAll();
    }

}
