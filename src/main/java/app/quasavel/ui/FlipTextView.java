/*
 * Shows a number as text and changes it with a two-stage card flip around the Y axis. setNumber
 * stores the new text in value, then either sets it at once or starts flipOutAnimator. When
 * flipOutAnimator ends, its listener sets the stored text and starts flipInAnimator, so the swap
 * happens while the view is edge-on and fully transparent. setupAnimators builds both animators
 * and links them; it runs in the constructor and again on each attach, replacing the earlier pair.
 */
package app.quasavel.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

public class FlipTextView extends TextView {

    private Context mContext = null;
    private ValueAnimator flipOutAnimator;
    private ValueAnimator flipInAnimator;
    /**
     * Holds the text to show after the flip-out. The end listener reads it only then, so the last
     * setNumber call made during a flip-out decides what appears.
     */
    private String value = "";
    private PowerManager powerManager = null;

    public FlipTextView(Context context) {
        super(context);
        mContext = context;
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        setupAnimators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupAnimators();
    }

    private void setupAnimators() {
        // The flip-out turns 0 to 90 degrees and the flip-in turns 270 to 360, so both halves meet
        // edge-on and the flip-in ends facing front at a full turn.
        flipOutAnimator = ValueAnimator.ofFloat(0, 90);
        flipInAnimator = ValueAnimator.ofFloat(270, 360);

        flipOutAnimator.setDuration(1000L);
        flipInAnimator.setDuration(1000L);

        flipOutAnimator.setInterpolator(new AccelerateInterpolator());
        flipInAnimator.setInterpolator(new AccelerateInterpolator());

        flipOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                flipInAnimator.start();
                setText(value);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        flipOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Alpha follows the same eased fraction as the angle, so the view fades from 1 to
                // 0 while turning; at fraction 0.5, alpha is 0.5.
                setAlpha(1 - animator.getAnimatedFraction());
                setRotationY((Float) animator.getAnimatedValue());
            }
        });

        flipInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setAlpha(animator.getAnimatedFraction());
                setRotationY((Float) animator.getAnimatedValue());
            }
        });
    }

    public void setNumber(int value, boolean skipAnimation) {
        // The value is stored even when no flip runs, so a flip-out already in progress ends by
        // showing this newest number.
        this.value = String.valueOf(value);
        // Only a changed number on a non-empty view with the screen on animates. Example: while
        // showing "5", setNumber(6, false) runs 1000 ms out, sets "6", then runs 1000 ms in.
        if (skipAnimation) {
            // set text without flip effect
            setText(this.value);
        } else {
            if (TextUtils.isEmpty(getText().toString())) {
                // set text when it's empty, there is no flip effect
                setText(this.value);
            } else {
                // With the screen off, the text is set at once, so the new number is already in
                // place when the screen comes back on.
                if (!powerManager.isScreenOn()) {
                    // set text when screen is off, there is no flip effect
                    setText(this.value);
                } else {
                    if (getText().toString().equals(this.value)) {
                        // when text is equal to new value, there is no effect
                    } else {
                        // start flip effect
                        flipOutAnimator.start();
                    }
                }
            }
        }
    }
}
