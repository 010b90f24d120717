package com.obnetro.hindibhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The host's part in the tests: the content server, waiting for replies, reading a screen. */
public final class TestHost {

    public static ContentServer startServer() throws Exception {
        return ContentServer.start(ContentServer.DEFAULT_DATA, ContentServer.DEFAULT_PORT);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds of real time and fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Each round moves the looper's clock 100 ms forward, so delayed posts run before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets work on other threads, such as server replies, make
                // progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper (and its delayed messages) for this many milliseconds of real time. */
    public static void runFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        // The time must stay under waitFor's 10 seconds, or the call fails.
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The first shown view under the view that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // Depth-first, parent before children. Views not shown never match.
        if (view.isShown() && match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view that holds the shown text. */
    public static void tap(View root, String text) {
        // The text must be shown, or there is no view to walk up from.
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // Walks up to the nearest ancestor that listens for clicks, since the text itself often
        // does not.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Sets up, visible, the activity of this class that the other one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started activity is of this class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The shown texts of the TextViews with this id under the view, in order. */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // The result is in tree order: a view's own text comes before its children's.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i), id));
            }
        }
        return out;
    }
}
