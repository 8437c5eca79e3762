/*
 * Single shared SharedPreferences listener that forwards every change to
 * PreferenceRegistry.dispatchChange. The static instance keeps the listener strongly reachable,
 * since SharedPreferences holds registered listeners only weakly.
 */
package app.quasavel.ui;

import android.content.SharedPreferences;

final class PreferenceChangeRelay implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final PreferenceChangeRelay instance = new PreferenceChangeRelay();

    private PreferenceChangeRelay() {
    }

    public static SharedPreferences.OnSharedPreferenceChangeListener getInstance() {
        return instance;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        PreferenceRegistry.dispatchChange(prefs, key);
    }
}
