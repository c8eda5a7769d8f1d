/*
 * Walks from the launcher to the main screen against the local config server. For each screen
 * reached it prints the visible texts and draws the decor view into a PNG under target/screens,
 * named by step number and activity class. Native graphics mode and the fixed screen qualifiers
 * make the drawing real pixels of a set size.
 */
package browser.video.downloader.fast.safe.secure.web.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * The app's start: from the launcher through the app's own screens to the main screen, with the
 * config server of stubs/ on this machine. Each screen reached is written to target/screens/ as a
 * PNG and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        System.out.println("Config server: " + AppRun.startServer());
        // A one-element array lets the lambda count steps, since a plain local it captures must
        // stay effectively final.
        int[] step = {0};
        AppRun.toMainScreen(screen -> show(screen, ++step[0]));
        // Stops the shared server, so no port stays open after the walk.
        AppRun.server.stop(0);
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(root, texts);
        String name = step + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        // The bitmap takes the decor view's laid-out size, which the configured qualifiers fix,
        // and drawing the root into it captures what a user would see.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
