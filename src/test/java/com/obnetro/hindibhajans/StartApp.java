/*
 * Meant to be run on its own. It starts the local content server and opens the home screen under
 * Robolectric. It lays the screen out at 480 by 800, prints its labels and saves a PNG of it to
 * target/home.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.obnetro.hindibhajans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command: mvn -q test -Dtest=StartApp (left out of the default test run). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = TestHost.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out by hand at exactly 480 by 800, the same size
            // as the bitmap it is drawn into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("Home screen: " + TestHost.texts(root, R.id.text));
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The file goes under target, relative to the working directory of the test run.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/home.png");
        } finally {
            // The server is stopped even when drawing or writing fails, which frees its port.
            server.stop();
        }
    }
}
