/*
 * Checks the data layer under Robolectric. ContentLoader fetches pages from a local content
 * server, caches rows by type in SongDatabaseHelper and, with no active network, answers from that
 * cache. Further tests cover the model parsers on malformed JSON, table columns against SeedData,
 * select paging, favourites, request-parameter maps, and the null reply when no server runs. ids()
 * flattens a row array into a space-separated id string, so each order check is a single string
 * compare.
 */
package com.obnetro.hindibhajans.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;

import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.model.*;

import contentserver.ContentServer;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins each row's "id" in array order, e.g. rows 23 and 22 give "23 22".
     */
    private static String ids(JSONArray rows) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) s.append(rows.getJSONObject(i).getString("id")).append(' ');
        return s.toString().trim();
    }

    /** New rows are cached by type, cached rows (and their favourite) kept; offline answers the cached page of the category. */
    @Test
    public void cachesAndAnswersOffline() throws Exception {
        // The server is started per test and stopped in finally, so a failing assert cannot leave
        // it running.
        ContentServer server = TestHost.startServer();
        try {
            List<String> replies = new ArrayList<>();
            // Each reply is recorded as "type:reply", so both the type and the body can be
            // checked.
            ContentLoader loader = new ContentLoader(app, (type, r) -> replies.add(type + ":" + r));
            SongDatabaseHelper db = new SongDatabaseHelper(app);
            // A category load caches that category's two rows, newest first.
            loader.load("videos", 0, "देवी भजन");
            TestHost.waitFor(() -> replies.size() == 1);
            assertEquals("23 22", ids(db.selectAll("videos")));
            db.setFavorite("videos", "23", true);
            // A recent load adds rows up to 20 without replacing cached ones, so the favourite
            // flag on 23 survives.
            loader.load("videos");
            TestHost.waitFor(() -> replies.size() == 2);
            JSONArray rows = db.selectAll("videos");
            assertEquals(20, rows.length());
            assertTrue(db.isFavorite("videos", "23"));
            assertFalse(db.isFavorite("videos", "25"));
            assertEquals(0, db.selectAll("audios").length());

            // With no active network the loader uses the cache only.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            // Offline replies arrive before these calls return, which is why the count is checked
            // without waiting.
            loader.load("videos", 0, "देवी भजन");
            loader.load("videos", 18);
            assertEquals(4, replies.size());
            assertTrue(replies.get(2).startsWith("videos:"));
            // substring(7) strips the seven-character "videos:" prefix.
            List<Video> category = Video.parse(replies.get(2).substring(7));
            assertEquals(2, category.size());
            assertEquals("23", category.get(0).id);
            assertTrue(category.get(0).favorite);
            JSONArray page = new JSONObject(replies.get(3).substring(7)).getJSONArray("data");
            // With 20 cached rows, offset 18 leaves the last two, ids 7 and 6.
            assertEquals("7 6", ids(page));
        } finally {
            server.stop();
        }
    }

    /** Parsers: a bad element keeps earlier items for Article, Category, GalleryImage, drops all for the rest. */
    @Test
    public void parsersOnBadInput() {
        // The middle element is a number, not an object, and the first element sets favorite to
        // "1".
        String bad = "{\"data\":[{\"id\":\"7\",\"favorite\":\"1\"},5,{\"id\":\"8\"}]}";
        assertEquals("7", Article.parse(bad).get(0).id);
        assertEquals(1, Article.parse(bad).size());
        assertEquals(1, Category.parse(bad).size());
        assertEquals(1, GalleryImage.parse(bad).size());
        assertTrue(GalleryImage.parse(bad).get(0).favorite);
        assertEquals(0, Song.parse(bad).size());
        assertEquals(0, Video.parse(bad).size());
        assertEquals(0, Comment.parse(bad).size());
        // Truncated JSON, an object with no data array, and null input each give an empty list
        // from every parser.
        for (String text : new String[] {"{\"data\":[", "{}", null}) {
            assertEquals(0, Article.parse(text).size() + Category.parse(text).size() + GalleryImage.parse(text).size()
                    + Song.parse(text).size() + Video.parse(text).size() + Comment.parse(text).size());
        }
    }

    /** Tables come from SeedData; select's where, order and paging; exists; favourites; comments has no id. */
    @Test
    public void databaseRules() throws Exception {
        SongDatabaseHelper db = new SongDatabaseHelper(app);
        // Each table's expected columns are the keys of its SeedData sample plus _id.
        for (Map.Entry<String, String> table : SeedData.tables.entrySet()) {
            Set<String> expected = new TreeSet<>(Collections.singleton("_id"));
            new JSONObject(table.getValue()).keys().forEachRemaining(expected::add);
            Set<String> columns = new TreeSet<>();
            JSONArray info = db.query("PRAGMA table_info(" + table.getKey() + ")");
            for (int i = 0; i < info.length(); i++) columns.add(info.getJSONObject(i).getString("name"));
            assertEquals(table.getKey(), expected, columns);
        }
        for (int id = 1; id <= 10; id++) {
            // Types alternate between "a" and "it's"; the apostrophe checks that where values are
            // passed safely into the query.
            db.insert("lyrics", new JSONObject().put("id", "" + id).put("type", id % 2 == 0 ? "a" : "it's")
                    .put("favorite", "0"));
        }
        // Rows come back in the reverse of their insert order.
        assertEquals("10 9 8 7 6 5 4 3 2 1", ids(db.selectAll("lyrics")));
        assertEquals("9 7 5 3 1", ids(db.select("lyrics", "type", "it's")));
        // Offset 1 and limit 2 on the "a" rows 10 8 6 4 2 skip 10 and give 8 6.
        assertEquals("8 6", ids(db.select("lyrics", "type", "a", 1, 2)));
        // With no where clause, offset 3 and limit 3 over 10 down to 1 give 7 6 5.
        assertEquals("7 6 5", ids(db.select("lyrics", null, null, 3, 3)));
        assertTrue(db.exists("lyrics", "3"));
        assertFalse(db.exists("lyrics", "11"));
        assertFalse(db.exists("audios", "3"));
        db.setFavorite("lyrics", "3", true);
        assertTrue(db.isFavorite("lyrics", "3"));
        assertFalse(db.isFavorite("lyrics", "4"));
        db.setFavorite("lyrics", "3", false);
        assertFalse(db.isFavorite("lyrics", "3"));
        // The comments seed row inserts, yet the two id-based reads below raise SQLiteException.
        assertTrue(db.insert("comments", new JSONObject(SeedData.tables.get("comments"))) > 0);
        assertThrows(SQLiteException.class, () -> db.selectAll("comments"));
        assertThrows(SQLiteException.class, () -> db.exists("comments", "1"));
    }

    private static Map<String, String> map(String... kv) {
        // Takes alternating key and value arguments; an odd count would throw on the last index.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Request params by type and comment key; with the server down the listener gets null and nothing is cached. */
    @Test
    public void paramsAndServerDown() {
        List<String> replies = new ArrayList<>();
        ContentLoader loader = new ContentLoader(app, (type, r) -> replies.add(r));
        String[][] actions = {{"videos", "get_hindi_bhajan_videos"}, {"audios", "get_hindi_bhajan_audios"},
                {"lyrics", "get_hindi_bhajan_lyrics"}};
        // Videos, audios and lyrics share one shape: their own action, the given type and start,
        // and a limit of 20.
        for (String[] a : actions) {
            assertEquals(map("action", a[1], "type", "X", "start", "2", "limit", "20"),
                    loader.buildListParams(a[0], 2, "X"));
        }
        // Galleries ignore the given type and always use a fixed one.
        assertEquals(map("action", "gallery", "type", "hindi-bhajans", "start", "0", "limit", "20"),
                loader.buildListParams("galleries", 0, "X"));
        assertEquals(map("action", "get_hindi_bhajans_categories", "start", "1", "limit", "20"),
                loader.buildListParams("categories", 1, "X"));
        // The comment key joins the package name, "Video" and the item id.
        String key = "com.obnetro.hindibhajans-Video-7";
        assertEquals(map("key", key, "action", "post_comment", "name", "N", "message", "M"),
                loader.buildCommentParams("post_comment", "7", "N", "M"));
        assertEquals(map("key", key, "action", "post_view"), loader.buildViewParams("post_view", "7"));

        // No server runs in this test, so the load fails: the listener gets null and the audios
        // table stays empty.
        loader.load("audios");
        TestHost.waitFor(() -> replies.size() == 1);
        assertNull(replies.get(0));
        assertEquals(0, new SongDatabaseHelper(app).selectAll("audios").length());
    }
}
