/*
 * Adds two helpers to AppCompatActivity: requesting a window feature and reading the default
 * SharedPreferences.
 */
package app.quasavel.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every AppCompat screen of the app.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Must be called before the content view is set.
     */
    public void setWindowFeature(int featureId) {
        supportRequestWindowFeature(featureId);
    }

    public SharedPreferences getDefaultPreferences() {
        // The app-wide default preferences file, shared with any code that uses the same call.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
