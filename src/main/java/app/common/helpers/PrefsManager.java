package app.common.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

import app.storage.prefs.core.PrefsStore;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;

/**
 * The app's preferences, one store per running application. Callers reach the store through any
 * of the names below; all of them are the same object. Unset strings read as "".
 */
public class PrefsManager {
    private static PrefsManager instance;
    private final Context context;
    public final PrefsStore prefs;
    public final PrefsStore store, preferences, prefsStore;

    private PrefsManager(Context context) {
        this.context = context;
        prefs = store = preferences = prefsStore = new PrefsStore(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null || instance.context != AppController.instance) {
            instance = new PrefsManager(AppController.instance);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.new Editor().putString(key, value).apply();
    }

    public void putBoolean(String key, Boolean value) {
        prefs.new Editor().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.new Editor().putInt(key, value).apply();
    }
}
