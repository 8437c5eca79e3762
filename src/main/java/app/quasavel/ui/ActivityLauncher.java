/*
 * Lets a view request an activity result; requestCode identifies the answer.
 */
package app.quasavel.ui;

import android.content.Intent;

/**
 * Starts activities for a view, whose results come back to the view through its host.
 */
public interface ActivityLauncher {
    void startActivityForResult(Intent intent, int requestCode);
}
