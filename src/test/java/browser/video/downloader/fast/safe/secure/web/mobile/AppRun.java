/*
 * Drives the app in Robolectric the way a user would. startServer runs the local config server and
 * points the app's base URLs at it, and device prepares shared storage for the test. launch, next
 * and start turn each requested Intent into a fully set-up activity, and toMainScreen loops over
 * them, answering the consent and storage screens. idleUntil pumps the main looper between steps
 * so posted work and network replies land. mainScreen skips the start screens by writing the
 * preferences they would leave, and find, visibleTexts and tapRow reach into view trees for the
 * tests' checks.
 */
package browser.video.downloader.fast.safe.secure.web.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.helpers.PrefsManager;
import app.network.client.ApiClient;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.UserConsentActivity;
import config.ConfigServer;

/** Runs the app as its user would: the config server on this machine, then the launcher. */
public class AppRun {
    /**
     * Static, so every test in one process reuses a single server; StartApp stops it when its walk
     * ends.
     */
    public static HttpServer server;

    public static String startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back below to build the base
            // URL.
            server = ConfigServer.start(0);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("api.base.url", base);
        System.setProperty("search.suggest.url", base + "complete/search?client=chrome&q=%s");
        // Clearing the cached Retrofit instance makes the client get built again from the property
        // just set, rather than reusing one made for an earlier address.
        ApiClient.retrofit = null;
        return base;
    }

    /**
     * The main screen as the start leaves it: served config kept, consent given, storage allowed,
     * theme colour and day mode set.
     */
    public static MainActivity mainScreen() throws Exception {
        // The served home.json holds a {base} placeholder. Replacing it with this server's address
        // makes the stored HomeData's links point here, as if the splash screen had fetched and
        // kept the config.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/home.json")), StandardCharsets.UTF_8);
        PrefsManager.getInstance().putString("HomeData", json.replace("{base}", startServer()));
        PrefsManager.getInstance().putBoolean("isUserConsentAccepted", true);
        PrefsManager.getInstance().putInt("theme_color", 0xFF3F51B5);
        PrefsManager.getInstance().putString("NightMode", "no");
        // Both storage permissions are granted up front, so the main screen starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a zero wait the loop runs exactly once, which flushes the work that setup posted.
        idleUntil(() -> true, 0);
        return main;
    }

    /**
     * The shared storage that a device has from the start. Each test has its own storage folder,
     * so FileProvider forgets the folders that an earlier test's process had.
     */
    public static void device() throws Exception {
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // FileProvider keeps a static map of parsed roots. Clearing it by reflection makes the
        // roots get read again against this test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the row of a RecyclerView at the position, as a user would. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring, then laying out a 1000 by 4000 area makes the RecyclerView bind a holder for
        // the scrolled-to position, so findViewHolderForAdapterPosition can return it.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs the main looper until the condition holds; replies from the network come meanwhile. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The body always runs at least once, so a zero or already passed deadline still idles the
        // looper one time. Each pass sleeps 20 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The launcher activity, started the way the home screen starts it. */
    public static Activity launch() throws Exception {
        device();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name));
    }

    /**
     * From the launcher through the app's own screens (consent, storage permission) to the main
     * screen, as a user who agrees and allows; each screen reached goes to the visitor.
     */
    public static MainActivity toMainScreen(Visitor visitor) throws Exception {
        Activity screen = launch();
        // Each pass idles the looper and shows the screen to the visitor. On the consent or
        // storage screen it answers as a user who agrees. It then waits up to 15 seconds for
        // another activity to be requested and moves to that one. The loop returns only once it
        // reaches MainActivity.
        while (true) {
            // An effectively final copy of the screen, which the lambdas below can capture while
            // screen itself is reassigned.
            Activity current = screen;
            idleUntil(() -> true, 0);
            visitor.visit(current);
            if (current instanceof MainActivity) {
                return (MainActivity) current;
            } else if (current instanceof UserConsentActivity) {
                // The agree box is ticked before the button is pressed, the order a user follows.
                current.findViewById(R.id.cbAgree).performClick();
                current.findViewById(R.id.btnIAgree).performClick();
            } else if (current instanceof StoragePermissionActivity) {
                // The permissions are granted before Allow is pressed, so the screen finds them
                // already held.
                shadowOf(current.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                current.findViewById(R.id.btnAllow).performClick();
            }
            idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 15000);
            screen = next(current);
        }
    }

    public interface Visitor {
        void visit(Activity screen) throws Exception;
    }

    /** Starts, as the system would, the next activity that the given one asked for. */
    public static Activity next(Activity from) throws Exception {
        // Unlike the peek used while waiting, getNextStartedActivity also takes the Intent off the
        // queue, so each request is started only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The activity class is loaded by the name in the Intent's component, so the Intent must
        // carry a component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so a match at the root wins over any
        // descendant.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that a user sees on the screen, in layout order. */
    public static void visibleTexts(View view, List<String> texts) {
        // A hidden view cuts off its whole subtree, and TextViews with empty text add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
