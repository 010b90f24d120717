/*
 * Runs the gallery flow under Robolectric against a local content server. The grid loads six
 * titled images in two columns, and a tap opens GalleryActivityDesc on that image. There, a tap on
 * the picture hides and shows the caption, and a horizontal drag moves the pager on one page. The
 * last part saves state, clears the static GalleryPagerAdapter.items and rebuilds the screen,
 * checking that it reloads its list.
 */
package com.obnetro.hindibhajans.gallery;

import static com.obnetro.hindibhajans.TestHost.texts;
import static com.obnetro.hindibhajans.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.TestHost;
import com.obnetro.hindibhajans.helper.TouchImageView;

import contentserver.ContentServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Sends one single-pointer event at horizontal position x, with y fixed at 300, then recycles
     * the event.
     */
    static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 300, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The grid shows the six images; a tap opens that image's page, a picture tap hides and shows the title, a swipe moves on. */
    @Test
    public void gridPagesTitleAndSwipe() throws Exception {
        ContentServer server = TestHost.startServer();
        try {
            GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().visible().get();
            RecyclerView grid = g.findViewById(R.id.recycler_gallery);
            waitFor(() -> texts(grid, R.id.title).size() == 6);
            assertEquals(List.of("Ganesh Ji", "Hanuman Ji", "Shri Ram", "Bhagwan Shiv", "Maa Durga", "Shri Krishna"),
                    texts(grid, R.id.title));
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // A dialog was created during loading and is no longer showing once the grid is
            // filled.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            TestHost.tap(grid, "Shri Ram");
            Intent open = shadowOf(g).getNextStartedActivity();
            assertEquals(GalleryActivityDesc.class.getName(), open.getComponent().getClassName());
            ActivityController<GalleryActivityDesc> c = Robolectric.buildActivity(GalleryActivityDesc.class, open).setup().visible();
            GalleryActivityDesc d = c.get();
            View root = d.getWindow().getDecorView();
            waitFor(() -> !texts(root, R.id.title).isEmpty());
            // The third image, 0-based position 2, is shown as "3 of 6" above its title; the
            // window title uses the same numbers.
            assertEquals(List.of("3 of 6\nShri Ram"), texts(root, R.id.title));
            assertEquals("Galleries : 3/6", d.getTitle().toString());

            View image = TestHost.find(root, x -> x instanceof TouchImageView);
            // The first tap removes both the caption and its wrapper view, and the second tap
            // brings both back.
            image.performClick();
            assertEquals(List.of(), texts(root, R.id.title));
            assertNull(TestHost.find(root, x -> x.getId() == R.id.ll_wrapper));
            image.performClick();
            assertEquals(List.of("3 of 6\nShri Ram"), texts(root, R.id.title));
            assertNotNull(TestHost.find(root, x -> x.getId() == R.id.ll_wrapper));

            View pager = d.findViewById(R.id.pager_gallery);
            // A drag from x 300 to x 100 moves one page forward, to image 4.
            touch(pager, MotionEvent.ACTION_DOWN, 300);
            touch(pager, MotionEvent.ACTION_MOVE, 100);
            touch(pager, MotionEvent.ACTION_UP, 100);
            assertEquals(List.of("4 of 6\nBhagwan Shiv"), texts(root, R.id.title));
            assertEquals("Galleries : 4/6", d.getTitle().toString());

            // the process is killed in the background and the screen restored: the list loads again
            Bundle saved = new Bundle();
            // Saving state and then clearing the static list stands in for the process being
            // killed; the rebuilt screen must fetch the list again.
            c.pause().saveInstanceState(saved).stop();
            GalleryPagerAdapter.items = null;
            View again = Robolectric.buildActivity(GalleryActivityDesc.class, d.getIntent()).setup(saved).get().getWindow().getDecorView();
            waitFor(() -> !texts(again, R.id.title).isEmpty());
            // The restored screen shows image 3 from the intent, not the page 4 it was swiped to.
            assertEquals(List.of("3 of 6\nShri Ram"), texts(again, R.id.title));
        } finally {
            server.stop();
        }
    }
}
