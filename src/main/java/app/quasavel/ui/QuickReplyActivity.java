/*
 * Base for quick-reply popups. onCreate requests a window without a title and loads default
 * preferences and resources for subclasses. It lets a touch outside finish the activity unless the
 * quick-reply dismiss preference is off, and removes the dimming behind the window. It then sets
 * the layout a subclass supplies through getLayoutResource and hides any TitleView with id title.
 */
package app.quasavel.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.stools.bluecallblocker.R;

public abstract class QuickReplyActivity extends BaseActivity {
    protected SharedPreferences preferences;
    protected Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be set before any content
        // is added.
        setWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        resources = getResources();

        setFinishOnTouchOutside(preferences.getBoolean("pref_key_quickreply_dismiss", true));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(getLayoutResource());

        View title = findViewById(R.id.title);
        if (title != null && title instanceof TitleView) {
            title.setVisibility(View.GONE);
        }
    }

    public abstract int getLayoutResource();
}
