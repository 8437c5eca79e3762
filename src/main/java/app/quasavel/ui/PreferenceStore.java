/*
 * Wraps one private SharedPreferences file named after the package. The file is opened once and
 * shared through a single lazily created instance. Typed getters fill in defaults for missing
 * keys, and each put writes asynchronously with apply().
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static SharedPreferences sharedPreferences;
    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        if (sharedPreferences == null) {
            // The preferences are static and opened from the application context, so the instance
            // never holds the caller's context. Later contexts passed to getInstance are ignored.
            sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return sharedPreferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
    
    public long getLong(String key) {
        // A missing key reads as -1, so callers can tell an unset value from a stored zero.
        return sharedPreferences.getLong(key, -1);
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key,boolean value){
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
