/*
 * A two-layer background draws a translucent dark base with a blue ClipDrawable above it. The
 * drawable's level decides how much of the blue shows, starting from the left. Each state method
 * sets both the level and the text and makes the view visible, so calls may come in any order.
 */
package com.lantevel.quasavel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

/**
 * Download state of a lock-screen theme: a bar filled to the downloaded share with the percent
 * written on it, then "downloaded" or "applied". Levels are hundredths of a percent, 0 to 10000.
 */
public class CustomProcessView extends TextView {
    private LayerDrawable bar;

    public CustomProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The LayerDrawable passes setLevel to its layers, and the ClipDrawable shows that share
        // of its width from the left edge. For example, level 5000 fills the left half.
        bar = new LayerDrawable(new Drawable[]{new ColorDrawable(0x99000000),
                new ClipDrawable(new ColorDrawable(Color.parseColor("#1E88E5")), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        setBackground(bar);
        setVisibility(GONE);
    }

    public void startProgress() {
        setSrcProcessClip(0);
    }

    public void setSrcProcessClip(int level) {
        setVisibility(VISIBLE);
        bar.setLevel(level);
        // Integer division drops the remainder: level 4550 shows "45%" and 9999 shows "99%".
        setText(level / 100 + "%");
    }

    public void setCompleted() {
        setVisibility(VISIBLE);
        // Level 0 clips the blue layer away entirely, so the downloaded state shows only the dark
        // base.
        bar.setLevel(0);
        setText(R.string.theme_downloaded);
    }

    public void setApplied() {
        setVisibility(VISIBLE);
        // 10000 is the full level, so the whole bar is blue.
        bar.setLevel(10000);
        setText(R.string.theme_applied);
    }
}
