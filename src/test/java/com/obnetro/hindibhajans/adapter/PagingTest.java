/*
 * Runs the same paging checks against three list adapters, each given a twelve-item page and a
 * linear layout. Per-adapter method references let one loop body drive the load-more listener, the
 * finish call and the end call of all three. A one-slot counter records how often load-more fires
 * while the list is scrolled in small steps. A second test rebinds a category row whose title was
 * hidden, for three category adapters, and expects the title to be visible again.
 */
package com.obnetro.hindibhajans.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.audio.AudioAdapter;
import com.obnetro.hindibhajans.model.*;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    /** Footer row until the end; load-more first at 5 rows from the end, once until finishLoading. */
    @Test
    public void footerAndLoadMore() {
        // Builds a page of twelve entries with ids 1 to 12, with a comma before every entry but
        // the first.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= 12; i++) json.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"thumbnail\":\"x\"}");
        String page = json.append("]}").toString();
        // The activity is made visible so that setting the list as content view gives it a real
        // layout pass.
        Activity act = Robolectric.buildActivity(Activity.class).setup().visible().get();
        for (int k = 0; k < 3; k++) {
            RecyclerView rv = new RecyclerView(act);
            LinearLayoutManager lm = new LinearLayoutManager(act);
            rv.setLayoutManager(lm);
            RecyclerView.Adapter<?> adapter;
            Consumer<OnLoadMoreListener> listen;
            Runnable finish, end;
            // The handles differ only in the name of the end call: the lyrics adapter uses
            // markEndReached, the other two setEndReached.
            if (k == 0) {
                VideoAdapter2 a = new VideoAdapter2(act, Video.parse(page), rv);
                adapter = a; listen = a::setLoadMoreListener; finish = a::finishLoading; end = a::setEndReached;
            } else if (k == 1) {
                AudioAdapter a = new AudioAdapter(act, rv, Song.parse(page));
                adapter = a; listen = a::setLoadMoreListener; finish = a::finishLoading; end = a::setEndReached;
            } else {
                LyricsListAdapter a = new LyricsListAdapter(act, Article.parse(page), rv);
                adapter = a; listen = a::setLoadMoreListener; finish = a::finishLoading; end = a::markEndReached;
            }
            // A one-element array, because the listener lambda cannot assign a local variable.
            int[] calls = {0};
            listen.accept(() -> calls[0]++);
            rv.setAdapter(adapter);
            act.setContentView(rv);
            // Draining the main looper runs layout, so rows, including the footer, are bound
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            // Thirteen is twelve items plus one footer row; the footer has view type 1 at position
            // 12 and normal rows have type 0.
            assertEquals(13, adapter.getItemCount());
            assertEquals(1, adapter.getItemViewType(12));
            assertEquals(0, adapter.getItemViewType(11));
            assertNotNull(rv.findViewById(R.id.progressBar1));
            int before = -1;
            // Scrolls 4 pixels at a time, up to 5000 steps, noting the last visible position
            // before each step, and stops at the first load-more call.
            for (int i = 0; calls[0] == 0 && i < 5000; i++) {
                before = lm.findLastVisibleItemPosition();
                rv.scrollBy(0, 4);
            }
            assertEquals("adapter " + k, 1, calls[0]);
            // The call came when the last visible row moved from 7 to 8, and 8 is 13 minus 5, the
            // threshold named in the test's summary.
            assertEquals(7, before);
            assertEquals(8, lm.findLastVisibleItemPosition());
            // Jumping to the end and nudging back while still loading must not fire a second call.
            rv.scrollTo(0, 100000);
            rv.scrollBy(0, -10);
            assertEquals(1, calls[0]);
            // Once finishLoading clears the loading state, a 5-pixel scroll near the end fires
            // load-more again.
            finish.run();
            rv.scrollBy(0, 5);
            assertEquals(2, calls[0]);
            // After end-reached and a data refresh, the footer is gone: the count drops to 12 and
            // no progress bar is found.
            end.run();
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(12, adapter.getItemCount());
            assertNull(rv.findViewById(R.id.progressBar1));
        }
    }

    /** A category row whose title a loaded image hid shows the title of the category it is reused for. */
    @Test
    public void reusedCategoryRowShowsItsTitle() {
        // The holders are created and bound by hand, so the activity only needs setup, not
        // visibility.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<Category> cats = Category.parse("{\"data\":[{\"id\":\"1\",\"name\":\"शिव भजन\",\"image\":\"\"}]}");
        // The raw adapter type lets one loop pass a plain ViewHolder to each adapter's
        // onBindViewHolder.
        for (RecyclerView.Adapter a : List.of(new CategoryAdapter(act, cats), new LyricsAdapter(act, cats), new VideoAdapter(act, cats))) {
            RecyclerView.ViewHolder holder = a.onCreateViewHolder(new FrameLayout(act), 0);
            // Hides the title as an earlier image load would, so the bind must set it back to
            // visible.
            holder.itemView.findViewById(R.id.name).setVisibility(View.INVISIBLE);
            a.onBindViewHolder(holder, 0);
            // The adapter's class name is the failure message, so a failing assert names the
            // adapter.
            assertEquals(a.getClass().getSimpleName(), View.VISIBLE, holder.itemView.findViewById(R.id.name).getVisibility());
        }
    }
}
