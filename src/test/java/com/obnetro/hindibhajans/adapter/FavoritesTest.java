/*
 * Checks the favourite star on the video, audio and lyric lists of one category against the local
 * content server. For each list, open builds the screen and waits for a star. The test checks that
 * the star is off, clicks it, and then checks the new drawable, the stored flag for item "23" and
 * the star on a freshly built screen. star searches the view tree depth-first.
 */
package com.obnetro.hindibhajans.adapter;

import static com.obnetro.hindibhajans.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.Video.RecentVideoActivity;
import com.obnetro.hindibhajans.audio.RecentAudioActivity;
import com.obnetro.hindibhajans.data.SongDatabaseHelper;
import com.obnetro.hindibhajans.lyrics.RecentLyricsActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    static ImageView star(View v) {
        // Depth-first, so the star found is the first shown one, which this data puts on item 23.
        if (v.getId() == R.id.img_favorite && v.isShown()) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView f = star(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }


    static int res(ImageView v) {
        // Compares by the resource the shown drawable was made from, which tells the on and off
        // stars apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The star of a video, audio and lyric row flips on, is stored, and a list built after shows it on. */
    @Test
    public void starIsKeptAndShown() throws Exception {
        ContentServer server = TestHost.startServer();
        try {
            for (Object[] c : new Object[][] {{RecentVideoActivity.class, "videos"},
                    {RecentAudioActivity.class, "audios"}, {RecentLyricsActivity.class, "lyrics"}}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) c[0]).putExtra("name", "देवी भजन");
                ImageView star = open(intent);
                // Each screen must start with its star off, so the store may hold no favourite for
                // item 23 of that type beforehand.
                assertEquals(android.R.drawable.star_big_off, res(star));
                star.performClick();
                assertEquals(android.R.drawable.star_big_on, res(star));
                // The flag is read through a new SongDatabaseHelper, so the click must have
                // reached the store, not just the view.
                assertTrue(new SongDatabaseHelper(RuntimeEnvironment.getApplication()).isFavorite((String) c[1], "23"));
                // A second screen, built after the click, reads the store, so its first star must
                // show on.
                assertEquals(android.R.drawable.star_big_on, res(open(intent)));
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    static ImageView open(Intent intent) throws Exception {
        // The activity class is read back from the intent's component, so one helper serves all
        // three screens.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        View root = Robolectric.buildActivity(type, intent).setup().visible().get().getWindow().getDecorView();
        // Waits until the list's reply has been drawn and a star is shown.
        waitFor(() -> star(root) != null);
        return star(root);
    }
}
