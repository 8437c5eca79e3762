/*
 * Each createCircularReveal returns an animator whose radius updates a circle array. The circle is
 * in the map only between animation start and end. The host calls transform while drawing each
 * child, and a child found in the map is clipped to its circle.
 */
package app.quasavel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Clips the children of a ViewRevealHost that are being revealed to a growing or shrinking
 * circle, where ViewAnimationUtils.createCircularReveal does not exist (before 5.0).
 */
public class RevealManager {
    /**
     * Per child being revealed: circle center x, y (in the child) and the current radius.
     */
    private final Map<View, float[]> circles = new HashMap<>();
    private final Path path = new Path();

    public Animator createCircularReveal(final View target, int centerX, int centerY,
                                         float startRadius, float endRadius) {
        final float[] circle = {centerX, centerY, startRadius};
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the radius into the array the map holds, then redraws the parent, because
                // the clip is applied while the parent draws its children.
                circle[2] = (Float) animation.getAnimatedValue();
                ((View) target.getParent()).invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                circles.put(target, circle);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel, so the entry is dropped and the child
                // draws unclipped again.
                circles.remove(target);
                ((View) target.getParent()).invalidate();
            }
        });
        return animator;
    }

    /**
     * Clips the canvas to the child's circle while it is being revealed; returns whether it did.
     */
    public boolean transform(Canvas canvas, View child) {
        float[] circle = circles.get(child);
        if (circle == null) {
            return false;
        }
        path.reset();
        // The circle is kept in child coordinates but the canvas is the parent's, so the child's
        // offset is added. For example, centre (20, 30) in a child at left 100, top 50 becomes
        // (120, 80).
        path.addCircle(child.getLeft() + circle[0], child.getTop() + circle[1], circle[2], Path.Direction.CW);
        canvas.clipPath(path);
        return true;
    }
}
