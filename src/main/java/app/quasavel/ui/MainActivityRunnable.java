/*
 * Defers a call to the static MainActivity.restoreKeyBroad for a captured activity, so the call
 * can be handed to anything that accepts a Runnable.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.MainActivity;

public final class MainActivityRunnable implements Runnable {
  private final MainActivity activity;

  private MainActivityRunnable(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainActivityRunnable(activity);
  }

  @Override
  public void run() {
    MainActivity.restoreKeyBroad(activity);
  }
}
