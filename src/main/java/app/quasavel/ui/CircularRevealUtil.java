/*
 * Picks the reveal implementation by platform version at call time. Callers must handle a null
 * result before starting the animator.
 */
package app.quasavel.ui;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;

/**
 * Circular reveal of a view: the platform animator from 5.0, before that the RevealManager of
 * the view's ViewRevealHost parent (RevealFrameLayout).
 */
public class CircularRevealUtil {

    /**
     * Null before 5.0 when the parent is no ViewRevealHost.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY,
                                                float startRadius, float endRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the platform animator works on any view.
            return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewRevealHost) {
            // Older versions rely on the parent to draw the clip, so the view must sit directly
            // inside a ViewRevealHost.
            return ((ViewRevealHost) parent).getViewRevealManager()
                    .createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        return null;
    }
}
