package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's shared preferences.
 */
public class PrefsStore {

    private static final String FILE_NAME = "app_prefs";

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns a store over the application's preferences. Android caches the SharedPreferences
     * behind it, so every store reads and writes the same values.
     */
    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Stores the value. Readers see it at once; it reaches the disk in the background.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns the stored value, or "" when there is none.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
