package app.quasavel.ui;

import android.app.Activity;

/**
 * Plain (non-AppCompat) base of the screens that draw their own themed background: the lock
 * screen and the dial-theme dialog.
 */
public abstract class ThemedActivity extends Activity {
}
