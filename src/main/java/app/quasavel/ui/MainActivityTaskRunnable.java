/*
 * Wraps a MainActivity.DeleteConfirmListener so that running it calls the static performDelete on
 * that listener. create is the only way to build one, since the constructor is private.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.MainActivity;

public final class MainActivityTaskRunnable implements Runnable {
  private final MainActivity.DeleteConfirmListener task;

  private MainActivityTaskRunnable(MainActivity.DeleteConfirmListener task) {
    this.task = task;
  }

  public static Runnable create(MainActivity.DeleteConfirmListener task) {
    return new MainActivityTaskRunnable(task);
  }

  @Override
  public void run() {
    MainActivity.DeleteConfirmListener.performDelete(task);
  }
}
