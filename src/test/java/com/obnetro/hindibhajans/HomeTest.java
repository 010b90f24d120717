/*
 * Checks the home grid under Robolectric: its six labels in order, and what a click on each
 * position starts. Positions 0 to 3 must start their activities, matched by class name. Position 4
 * must view this app's store page, and 5 must be a mailto draft with the feedback subject.
 */
package com.obnetro.hindibhajans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.obnetro.hindibhajans.Video.VideoActivity;
import com.obnetro.hindibhajans.audio.AudioActivity;
import com.obnetro.hindibhajans.gallery.GalleryActivity;
import com.obnetro.hindibhajans.lyrics.LyricsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The home grid shows the six entries and a tap on each starts its screen, store page or e-mail draft. */
    @Test
    public void entriesOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs pending main-looper work so the grid has its children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.grid_home);
        assertEquals(Arrays.asList("Videos", "Audios", "Lyrics", "Gallery", "Rate Us", "Feedback"),
                TestHost.texts(grid, R.id.text));
        Class<?>[] screens = {VideoActivity.class, AudioActivity.class, LyricsActivity.class, GalleryActivity.class};
        Intent[] started = new Intent[6];
        for (int i = 0; i < 6; i++) {
            // Each click is followed at once by taking the next started intent, so started[i]
            // belongs to position i.
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            started[i] = shadowOf(home).getNextStartedActivity();
            if (i < 4) assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        assertEquals(Intent.ACTION_VIEW, started[4].getAction());
        // The package name is written out here, so it must match the app's id.
        assertEquals("market://details?id=com.obnetro.hindibhajans", started[4].getDataString());
        assertEquals(Intent.ACTION_SENDTO, started[5].getAction());
        assertEquals("mailto:", started[5].getDataString());
        assertEquals("Feedback: " + home.getString(R.string.app_name), started[5].getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
