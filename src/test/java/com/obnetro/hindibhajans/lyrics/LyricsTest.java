/*
 * Drives the lyrics screens under Robolectric against one local content server, started before the
 * tests and stopped after them. The first test stores a favourite row in the database, sees it
 * listed until the server's page takes its place, then finds it under the favourites tab and opens
 * its details screen. The second opens a category from the categories tab, pages it to its end,
 * then checks a category with no lyrics and the same category again with no network. Each check
 * that depends on loading uses waitFor, which polls until the views reach the expected state.
 */
package com.obnetro.hindibhajans.lyrics;

import static com.obnetro.hindibhajans.TestHost.texts;
import static com.obnetro.hindibhajans.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    static ContentServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = TestHost.startServer();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Recent shows the stored row, then the server's page in its place; favourites lists the stored favourite; a row opens its text. */
    @Test
    public void recentFavouritesAndDetails() throws Exception {
        // The row goes into the same "lyrics" table the screens read, and its favorite value of
        // "1" is what lets the favourites tab list it later.
        new SongDatabaseHelper(RuntimeEnvironment.getApplication()).insert("lyrics", new JSONObject()
                .put("id", "99").put("name", "Stored").put("description", "Stored text").put("type", "x").put("favorite", "1"));
        LyricsActivity a;
        // While this block holds the server's lock, the first assertion can only see what the
        // database already holds.
        synchronized (server) { // the server answers after this block
            a = Robolectric.buildActivity(LyricsActivity.class).setup().visible().get();
            assertEquals(List.of("Stored"), texts(a.getWindow().getDecorView(), R.id.name));
        }
        View root = a.getWindow().getDecorView();
        // The server's first page fills at least 20 rows, so waiting for 20 names means that page
        // has been shown.
        waitFor(() -> texts(root, R.id.name).size() >= 20);
        List<String> shown = texts(root, R.id.name);
        assertEquals("भोले वंदना 2", shown.get(0));
        // The page replaces the stored row rather than adding to it.
        assertFalse(shown.contains("Stored"));

        ((ViewGroup) a.findViewById(R.id.tabs_lyrics)).getChildAt(2).performClick();
        // The favourites tab, at child index 2, lists only the stored favourite, not the 20 rows
        // just loaded.
        assertEquals(List.of("Stored"), texts(root, R.id.name));
        TestHost.tap(root, "Stored");
        LyricsDetailsActivity d = TestHost.next(a, LyricsDetailsActivity.class);
        assertEquals("Stored", ((TextView) d.findViewById(R.id.lyrics_title)).getText().toString());
        assertEquals("Stored text", ((TextView) d.findViewById(R.id.lyrics_detail)).getText().toString());
    }

    /** A category opens its own list with every lyric of its first page, the newest first; an empty one says so; offline it pages its cache. */
    @Test
    public void categoryListsAllItsLyrics() {
        LyricsActivity a = Robolectric.buildActivity(LyricsActivity.class).setup().visible().get();
        View root = a.getWindow().getDecorView();
        ((ViewGroup) a.findViewById(R.id.tabs_lyrics)).getChildAt(1).performClick();
        waitFor(() -> texts(root, R.id.name).contains("देवी भजन"));
        assertEquals(List.of("कृष्ण भजन", "देवी भजन", "शिव भजन"), texts(root, R.id.name));
        TestHost.tap(root, "कृष्ण भजन");
        RecentLyricsActivity r = TestHost.next(a, RecentLyricsActivity.class);
        View list = r.getWindow().getDecorView();
        waitFor(() -> texts(list, R.id.name).size() >= 20);
        List<String> page = new ArrayList<>();
        // The loop counts down from 21 to 2 and gives 20 titles, "श्याम वंदना 21" first and "श्याम
        // वंदना 2" last, because the list shows the newest first.
        for (int i = 21; i >= 2; i--) page.add("श्याम वंदना " + i);
        assertEquals(page, texts(list, R.id.name).subList(0, 20));
        // Scrolling far past the end brings the bottom row into view, which makes the list ask for
        // its next page.
        TestHost.find(list, v -> v instanceof RecyclerView).scrollBy(0, 100000);
        waitFor(() -> list.findViewById(R.id.progressBar1) == null);
        // A category that has run out of pages shows no "No data" text.
        assertEquals(List.of(), texts(list, R.id.nodata));

        // The name extra "none" picks a category that has no lyrics.
        View none = Robolectric.buildActivity(RecentLyricsActivity.class,
                new Intent(r, RecentLyricsActivity.class).putExtra("name", "none")).setup().visible().get()
                .getWindow().getDecorView();
        waitFor(() -> texts(none, R.id.nodata).equals(List.of("No data")));

        // offline, the cached category pages through to its end as well
        shadowOf(r.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Reusing r's intent opens the same category, now with no active network.
        View cached = Robolectric.buildActivity(RecentLyricsActivity.class, r.getIntent()).setup().visible().get()
                .getWindow().getDecorView();
        waitFor(() -> texts(cached, R.id.name).size() >= 20);
        TestHost.find(cached, v -> v instanceof RecyclerView).scrollBy(0, 100000);
        // The cached category ends after 21 rows, the first 20 plus one more. The progress bar is
        // gone once nothing is left to load.
        waitFor(() -> texts(cached, R.id.name).size() == 21 && cached.findViewById(R.id.progressBar1) == null);
    }
}
