/*
 * Callback for preference changes that receives only the changed key string.
 */
package app.quasavel.ui;

/**
 * Told the key of a preference registered in PreferenceRegistry when it changes.
 */
public interface PrefListener {
    void onPreferenceChanged(String key);
}
