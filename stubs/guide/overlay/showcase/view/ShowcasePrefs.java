// Stand-in for a showcase tooltip library (uk.co.deanwild.materialshowcaseview), which no registry serves.
package guide.overlay.showcase.view;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers, per showcase id, that it has been shown. */
public class ShowcasePrefs {
    private static final String FILE = "showcase_prefs";
    private final SharedPreferences prefs;
    private final String id;

    public ShowcasePrefs(Context context, String id) {
        this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        this.id = id;
    }

    public boolean hasFired() {
        return prefs.getBoolean(id, false);
    }

    public void setFired() {
        prefs.edit().putBoolean(id, true).apply();
    }

    public static void reset(Context context, String id) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(id).apply();
    }
}
