/*
 * Static helpers. setLocale returns a context whose resources use the chosen language. The header
 * and tint helpers read "theme_color" from preferences on every call, so a changed colour shows
 * the next time a view is styled. The remaining methods are thin wrappers for dates, running
 * services, sharing a file and fragment transactions.
 */
package app.common.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's language, its theme colour ("theme_color") on headers and buttons, and small helpers
 * the screens share: dates, fragments, services and sharing a file.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** The context to attach in attachBaseContext: its resources use the given language code. */
    public static Context setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // The change to the JVM default locale also reaches formatDate, so dates follow the chosen
        // language after this call.
        Locale.setDefault(locale);
        // A copy is made so that the passed context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Only the returned context uses the new language, so it has to be the one attached as the
        // base context.
        return context.createConfigurationContext(configuration);
    }

    public static void applyHeaderStyle(Activity activity, View header) {
        if (header != null) {
            // A null header is skipped.
            header.setBackgroundColor(themeColor());
        }
    }

    /** Images take the theme colour as their tint, other views as their background. */
    public static void applyThemeTint(Context context, View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(ColorStateList.valueOf(themeColor()));
        } else if (view != null) {
            // A null view matches neither branch and is left alone.
            AppUtils.tintButton(view, null);
        }
    }

    private static int themeColor() {
        // An unset key gives 0, which as an ARGB colour is fully transparent.
        return PrefsManager.getInstance().prefs.getInt("theme_color", 0);
    }

    public static String formatDate(long time) {
        // A new formatter is made on each call because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by fully qualified class name.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void shareFile(String path, Context context, String mimeType) {
        // A FileProvider must be declared with the authority "<package>.provider" and must cover
        // this path, otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Share");
        if (!(context instanceof Activity)) {
            // A start from a context that is not an activity needs NEW_TASK, otherwise
            // startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        // commit() runs the transaction later on the main thread, and it throws
        // IllegalStateException if the activity's state has already been saved.
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commit();
    }

    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }
}
