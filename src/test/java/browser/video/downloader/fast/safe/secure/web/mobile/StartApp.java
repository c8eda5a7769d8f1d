package browser.video.downloader.fast.safe.secure.web.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.UserConsentActivity;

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
        Activity screen = AppRun.launch();
        int step = 0;
        while (screen != null) {
            Activity current = screen;
            AppRun.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null || current instanceof MainActivity, 15000);
            show(current, ++step);
            if (current instanceof MainActivity) {
                break;
            } else if (current instanceof UserConsentActivity) {
                current.findViewById(R.id.cbAgree).performClick();
                current.findViewById(R.id.btnIAgree).performClick();
            } else if (current instanceof StoragePermissionActivity) {
                shadowOf(current.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                current.findViewById(R.id.btnAllow).performClick();
            }
            screen = AppRun.next(current);
        }
        AppRun.server.stop(0);
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(root, texts);
        String name = step + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
