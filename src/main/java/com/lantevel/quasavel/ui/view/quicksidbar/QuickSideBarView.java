/*
 * Splits its height evenly among the letters, draws each one centred in its slot, and maps a
 * touch's y to a slot index. choose holds the slot under the finger, or -1. It sets which letter
 * is coloured and keeps the listener from hearing twice about the same letter during one drag.
 */
package com.lantevel.quasavel.ui.view.quicksidbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.OnQuickSideBarTouchListener;

/**
 * Vertical bar of the letters in R.array.quickSideBarLetters. Touching or dragging over it reports
 * the letter under the finger to the listener.
 */
public class QuickSideBarView extends View {
    private String[] letters;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted, both before any touch and after a lift.
     */
    private int choose = -1;
    private OnQuickSideBarTouchListener listener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letters = context.getResources().getStringArray(R.array.quickSideBarLetters);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() * 1.0f / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.colorPrimary : R.color.subtitle_color));
            // The baseline sits at the slot's middle plus a third of the text size, which centres
            // the glyph by eye. With height 520 and 26 letters each slot is 20 high, so letter 0
            // is drawn near y 10 plus that offset.
            canvas.drawText(letters[i], getWidth() / 2.0f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // With y 250, height 520 and 26 letters this gives 12.5, cast to 12. The cast truncates
        // toward zero, so y -10 gives -0.5 and becomes 0; only a touch a full slot above the top
        // yields a negative index.
        int index = (int) (y / getHeight() * letters.length);
        // Lifting or cancelling clears the highlight and hides the tip wherever the finger is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) {
                listener.setTipsShown(false);
            }
        } else if (index >= 0 && index < letters.length) {
            // Reported only when the index changes, so dragging within one slot sends a single
            // callback.
            if (index != choose && listener != null) {
                listener.onTouchLetter(letters[index], index, y);
            }
            choose = index;
            if (listener != null) {
                listener.setTipsShown(true);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }
}
