/*
 * Bridges the guide's try callback to the static GuideUsersActivity.onGuideFinished, passing the
 * activity captured at creation. This object keeps that activity referenced for as long as the
 * listener is held.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.guideuser.GuideUsersActivity;

public final class GuideUsersListener implements GuideView.OnTryClickListener {
  private final GuideUsersActivity activity;

  private GuideUsersListener(GuideUsersActivity activity) {
    this.activity = activity;
  }

  public static GuideView.OnTryClickListener create(GuideUsersActivity activity) {
    return new GuideUsersListener(activity);
  }

  @Override // app.quasavel.ui.GuideView.OnTryClickListener
  public void onTryClick() {
    GuideUsersActivity.onGuideFinished(activity);
  }
}
