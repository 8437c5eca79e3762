/*
 * Reads and writes the default shared preferences by PrefKey, falling back to each key's own
 * default. All methods share the static prefs, so init must run once with a Context before any
 * other call.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PrefKeyStore {
    /**
     * Stays null until init runs, so every accessor fails before that.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(PrefKey key) {
        // The default is cast to Boolean and unboxed, so a key read here needs a Boolean default.
        return prefs.getBoolean(key.getKey(), ((Boolean) key.getDefaultValue()).booleanValue());
    }

    public static void putBoolean(PrefKey key, boolean value) {
        // apply() writes in the background, but change listeners still fire.
        prefs.edit().putBoolean(key.getKey(), value).apply();
    }

    public static long getLong(PrefKey key) {
        // Defaults for long keys are stored as Integer and widened here; a Long default would fail
        // this cast.
        return prefs.getLong(key.getKey(), ((long) ((Integer) key.getDefaultValue()).intValue()));
    }

    public static void putLong(PrefKey key, long value) {
        prefs.edit().putLong(key.getKey(), value).apply();
    }

    public static String getString(PrefKey key) {
        // The default is returned as stored, so a key whose default is null gives null while
        // unset.
        return prefs.getString(key.getKey(), (String) key.getDefaultValue());
    }
}
