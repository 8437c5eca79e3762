/*
 * Every child is drawn through drawChild, which first lets the layout's RevealManager change the
 * canvas for that child. The manager is exposed through ViewRevealHost so that reveal code can
 * reach it from the layout.
 */
package com.lantevel.quasavel.ui.view.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.quasavel.ui.RevealManager;
import app.quasavel.ui.ViewRevealHost;

/**
 * FrameLayout whose children can be revealed in a circle before 5.0 (see CircularRevealUtil).
 */
public class RevealFrameLayout extends FrameLayout implements ViewRevealHost {
    /**
     * One manager per layout, created with it and never replaced.
     */
    private final RevealManager revealManager = new RevealManager();

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RevealManager getViewRevealManager() {
        return revealManager;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Saving and restoring around the transform keeps a clip or matrix set for one child from
        // carrying over to the next child or to the parent's own drawing.
        int saveCount = canvas.save();
        revealManager.transform(canvas, child);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return result;
    }
}
