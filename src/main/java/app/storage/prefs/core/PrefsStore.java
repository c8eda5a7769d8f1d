/*
 * Wrapper over SharedPreferences: reads go straight through with the caller's default, and writes
 * go through the inner Editor. Each new Editor opens its own SharedPreferences.Editor, the put
 * calls chain, and apply saves them.
 */
package app.storage.prefs.core;

import android.content.SharedPreferences;

/**
 * The app's preference store over SharedPreferences. Edits go through an Editor made with
 * {@code store.new Editor()} and take effect on {@link Editor#apply()}.
 */
public class PrefsStore {
    public final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public class Editor {
        /**
         * edit() is called once per Editor, so all puts on one Editor are saved together by apply.
         * An Editor that is never applied loses its changes.
         */
        public final SharedPreferences.Editor delegate = preferences.edit();

        public Editor putString(String key, String value) {
            delegate.putString(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            delegate.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            delegate.putInt(key, value);
            return this;
        }

        public void apply() {
            // apply updates the in-memory values at once and writes to disk in the background,
            // with no result returned.
            delegate.apply();
        }
    }
}
