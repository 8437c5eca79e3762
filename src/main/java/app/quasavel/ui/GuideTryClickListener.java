/*
 * Turns a View click into GuideView.handleTryClick for the view it was created with; the private
 * constructor forces callers through create.
 */
package app.quasavel.ui;

import android.view.View;

final class GuideTryClickListener implements View.OnClickListener {
  private final GuideView guideView;

  private GuideTryClickListener(GuideView guideView) {
    this.guideView = guideView;
  }

  public static View.OnClickListener create(GuideView guideView) {
    return new GuideTryClickListener(guideView);
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    guideView.handleTryClick(view);
  }
}
