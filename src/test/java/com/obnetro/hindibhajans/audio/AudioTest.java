/*
 * Drives the audio tab screen, the category song list, the player screen and AudioPlayerService
 * under Robolectric, against a content server started once for the whole class. The service's
 * static currentIndex and mediaPlayer and the app-wide playlist are shared between the screens and
 * the service, so reset() clears them before and after each test. Robolectric does not run a
 * service when an intent asks to start one. The click and send helpers therefore take each started
 * intent and pass it to a ServiceController themselves. note() reads notification 1 as
 * "title/text", and lastUpdate() reads the index from the last "update" broadcast.
 */
package com.obnetro.hindibhajans.audio;

import static android.view.KeyEvent.*;
import static com.obnetro.hindibhajans.audio.services.AudioPlayerService.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.hindibhajans.MyApplication;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.audio.services.AudioPlayerService;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.model.Song;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void up() throws Exception {
        server = TestHost.startServer();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * The method runs both before and after each test, so static player and playlist state from
     * one test cannot reach the next.
     */
    @Before
    @After
    public void reset() {
        currentIndex = -1;
        mediaPlayer = null;
        MyApplication.playlist.clear();
    }

    /** Audios screen: recent first page, favourites from SQLite, categories -> that category's audios. */
    @Test
    public void audioTabs() {
        AudioActivity a = Robolectric.buildActivity(AudioActivity.class).setup().visible().get();
        ViewGroup tabs = a.findViewById(R.id.tabs_audio);
        View pager = a.findViewById(R.id.viewpager_audio);
        // Tab labels are compared as shown, including the double space in the first one.
        assertEquals(asList("Recent  Audios", "Categories", "Favorites"), TestHost.texts(tabs, View.NO_ID));
        // The first page is loaded asynchronously, so the test waits until 20 names are shown.
        TestHost.waitFor(() -> TestHost.texts(pager, R.id.name).size() >= 20);
        List<String> recent = TestHost.texts(pager, R.id.name);
        assertEquals("भोले भजन 2", recent.get(0));
        assertEquals("श्याम भजन 6", recent.get(19));
        // Scrolling far down triggers the next page; a total of 25 means it added five rows.
        TestHost.find(pager, v -> v instanceof RecyclerView).scrollBy(0, 100000);
        TestHost.waitFor(() -> TestHost.texts(pager, R.id.name).size() == 25);

        // Marks song 23 as a favourite straight in SQLite, so the Favorites tab must read it from
        // the database.
        new SongDatabaseHelper(a).setFavorite("audios", "23", true);
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(asList("माँ भजन 2"), TestHost.texts(pager, R.id.name));

        tabs.getChildAt(1).performClick();
        TestHost.waitFor(() -> TestHost.texts(pager, R.id.name).size() == 3);
        assertEquals(asList("कृष्ण भजन", "देवी भजन", "शिव भजन"), TestHost.texts(pager, R.id.name));
        TestHost.tap(pager, "देवी भजन");
        // The category tap only records the started intent; the test builds RecentAudioActivity
        // from that same intent.
        Intent open = shadowOf(a).getNextStartedActivity();
        RecentAudioActivity r = Robolectric.buildActivity(RecentAudioActivity.class, open).setup().visible().get();
        View list = r.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.texts(list, R.id.name).size() == 2);
        assertEquals(asList("माँ भजन 2", "माँ भजन 1"), TestHost.texts(list, R.id.name));
        // No loading text is left in the list once both songs are shown.
        assertEquals(asList(), TestHost.texts(list, R.id.et_loading));
        // left alone at its end, the list stops asking for pages once one comes back empty
        TestHost.runFor(700);
        // The list's offset is read after one settle period; it must not have moved after a second
        // one.
        int settled = r.offset;
        TestHost.runFor(700);
        assertEquals(settled, r.offset);
    }

    /** A song tap fills the playlist, sends PLAY and opens the player; the service plays, notifies, moves and pauses. */
    @Test
    public void playAudio() {
        // The category name travels as the "name" extra, as the category tap sends it.
        RecentAudioActivity list = Robolectric.buildActivity(RecentAudioActivity.class,
                new Intent(app, RecentAudioActivity.class).putExtra("name", "देवी भजन")).setup().visible().get();
        View root = list.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.texts(root, R.id.name).size() == 2);
        TestHost.tap(root, "माँ भजन 2");
        // The tap puts the whole list, both songs, into the shared playlist.
        assertEquals(2, MyApplication.playlist.size());
        // PLAY is sent as an intent limited to the app's own package.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(ACTION_PLAY, play.getAction());
        assertEquals(app.getPackageName(), play.getPackage());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), open.getComponent().getClassName());

        // Registers a 185000 ms duration for each playlist path before the service prepares them;
        // 185 s shows as 3:05.
        media(185000);
        ServiceController<AudioPlayerService> s =
                Robolectric.buildService(AudioPlayerService.class, play).create().startCommand(0, 1);
        idle();
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("Playing - माँ भजन 2/देवी भजन", note());
        ActivityController<AudioPlayerActivity> pc = Robolectric.buildActivity(AudioPlayerActivity.class, open).setup();
        AudioPlayerActivity p = pc.get();
        assertEquals("माँ भजन 2", text(p, R.id.song_title));
        assertEquals("देवी भजन", text(p, R.id.album_title));
        // A simulated second of the main looper gives the player screen time to update its time
        // fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3:05", text(p, R.id.total_time));

        // Next moves to index 1 and broadcasts "update" with that index; the screen and the
        // notification follow it.
        click(p, R.id.next_btn, s);
        assertEquals(1, currentIndex);
        assertEquals(1, lastUpdate());
        assertEquals("माँ भजन 1", text(p, R.id.song_title));
        assertEquals("Playing - माँ भजन 1/देवी भजन", note());
        click(p, R.id.previous, s);
        assertEquals(0, currentIndex);
        assertEquals(0, lastUpdate());
        assertEquals("माँ भजन 2", text(p, R.id.song_title));

        // Pausing shows the play icon, and a freshly created player screen also starts with that
        // icon while playback is paused.
        click(p, R.id.play, s);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, icon(p));
        assertEquals(android.R.drawable.ic_media_play,
                icon(Robolectric.buildActivity(AudioPlayerActivity.class, open).setup().get()));
        click(p, R.id.play, s);
        assertTrue(mediaPlayer.isPlaying());
        // ACTION_TOGGLE_PLAYBACK flips between pause and play on each delivery.
        send(s, ACTION_TOGGLE_PLAYBACK);
        assertFalse(mediaPlayer.isPlaying());
        send(s, ACTION_TOGGLE_PLAYBACK);
        assertTrue(mediaPlayer.isPlaying());
        // a closed player screen stops polling the position
        pc.pause().stop().destroy();
        // The time text is taken after the screen is destroyed; three simulated seconds must leave
        // it unchanged.
        String shown = text(p, R.id.current_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(p, R.id.current_time));

        // only a tap on the playing song itself skips PLAY, not one on another list's song at its index
        TestHost.tap(root, "माँ भजन 2");
        // A second tap on the song that is already playing starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        RecentAudioActivity other = Robolectric.buildActivity(RecentAudioActivity.class,
                new Intent(app, RecentAudioActivity.class).putExtra("name", "शिव भजन")).setup().visible().get();
        View otherRoot = other.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.texts(otherRoot, R.id.name).size() == 2);
        // A tap in another category's list sends PLAY again.
        TestHost.tap(otherRoot, "भोले भजन 2");
        assertEquals(ACTION_PLAY, shadowOf(app).getNextStartedService().getAction());
    }

    /** Media buttons: each press (down and up) of a known key starts the service once with its action; an unknown one starts nothing. */
    @Test
    public void mediaButtons() {
        // Parallel arrays: each key code lines up with its expected action, and KEYCODE_A lines up
        // with null, meaning no start.
        int[] codes = {KEYCODE_HEADSETHOOK, KEYCODE_MEDIA_PLAY_PAUSE, KEYCODE_MEDIA_PLAY, KEYCODE_MEDIA_PAUSE,
                KEYCODE_MEDIA_STOP, KEYCODE_MEDIA_NEXT, KEYCODE_MEDIA_PREVIOUS, KEYCODE_A};
        String[] actions = {ACTION_TOGGLE_PLAYBACK, ACTION_TOGGLE_PLAYBACK, ACTION_PLAY, ACTION_PAUSE,
                ACTION_STOP, ACTION_NEXT, ACTION_PREVIOUS, null};
        for (int i = 0; i < codes.length; i++) {
            // Each key is sent both down and up, yet the asserts below expect only one service
            // start for the pair.
            for (int key : new int[] {ACTION_DOWN, ACTION_UP}) {
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(key, codes[i])));
            }
            idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(actions[i], started == null ? null : started.getAction());
            // Each started intent is limited to the app's package, and a second poll must find no
            // other start.
            if (started != null) assertEquals(app.getPackageName(), started.getPackage());
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    /** Service bounds: completion before and at the end, next past the end, previous before the start. */
    @Test
    public void serviceBounds() throws Exception {
        // org.json accepts unquoted keys and single-quoted values, so this gives two songs, A and
        // B, both of type T.
        MyApplication.playlist.addAll(Song.parseArray(new JSONArray(
                "[{id:1,name:A,type:T,path:'http://x/a.mp3'},{id:2,name:B,type:T,path:'http://x/b.mp3'}]")));
        media(1000);
        // Setting the index before PLAY makes the service start with the first song.
        currentIndex = 0;
        ServiceController<AudioPlayerService> s = Robolectric.buildService(AudioPlayerService.class,
                new Intent(ACTION_PLAY)).create().startCommand(0, 1);
        idle();
        assertEquals("Playing - A/T", note());
        // A 1000 ms duration means one simulated second completes A, and the service moves to B
        // and plays it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, currentIndex);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("Playing - B/T", note());
        // Completion on the last song keeps the index at 1 and removes notification 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, currentIndex);
        assertNull(note());

        // Clearing earlier broadcasts makes lastUpdate see only the next and previous calls below.
        shadowOf(app).clearBroadcastIntents();
        // Next at the last index stays at 1 but still broadcasts an update with index 1.
        send(s, ACTION_NEXT);
        assertEquals(1, currentIndex);
        assertEquals(1, lastUpdate());
        // Two previous calls from index 1 stop at 0 instead of going below it.
        send(s, ACTION_PREVIOUS);
        send(s, ACTION_PREVIOUS);
        assertEquals(0, currentIndex);
        assertEquals(0, lastUpdate());
    }

    /** Player's time text and seek-bar arithmetic. */
    @Test
    public void timeArithmetic() {
        // Only the activity's arithmetic methods are used, so it is built without setup.
        AudioPlayerActivity p = Robolectric.buildActivity(AudioPlayerActivity.class).get();
        // 3725000 ms is 1 h 2 min 5 s; with hours shown, the minutes are not zero-padded but the
        // seconds are.
        assertEquals("1:2:05", p.formatTime(3725000));
        assertEquals("1:05", p.formatTime(65000));
        assertEquals("0:00", p.formatTime(0));
        // Half of 185000 ms is 92500, but 92000 is expected, so the half second is dropped.
        assertEquals(92000, p.progressToPosition(50, 185000));
        // 92500 of 185000 gives 49 rather than 50, so the result is rounded down; the full
        // duration gives exactly 100.
        assertEquals(49, p.positionToProgress(92500, 185000));
        assertEquals(100, p.positionToProgress(185000, 185000));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers each current playlist path with the given duration and no preparation delay, so
     * the playlist must be filled first.
     */
    private static void media(int duration) {
        for (Song song : MyApplication.playlist) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    private static void send(ServiceController<AudioPlayerService> s, String action) {
        // Passes the intent to the running service instance, then drains the looper so its effects
        // land.
        s.withIntent(new Intent(action)).startCommand(0, 1);
        idle();
    }

    /** Taps the button and hands the service intent it started to the running service. */
    private void click(AudioPlayerActivity p, int id, ServiceController<AudioPlayerService> s) {
        p.findViewById(id).performClick();
        s.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
    }

    private static int icon(AudioPlayerActivity p) {
        // Reports which drawable resource the play button's image was created from.
        return shadowOf(((ImageView) p.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(AudioPlayerActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    private String note() {
        // Notification id 1 is the one these asserts read; null means it is not showing.
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        if (n != null) Notification.Builder.recoverBuilder(app, n).createContentView(); // drawn as the status bar does
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/"
                + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private int lastUpdate() {
        // Returns -2 when no "update" broadcast was sent and -3 when the last one has no index; a
        // later broadcast overrides an earlier one.
        int index = -2;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().equals("update")) index = sent.getIntExtra("index", -3);
        }
        return index;
    }
}
