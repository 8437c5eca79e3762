/*
 * showTip stores the letter and the touch height and asks for a redraw. onDraw paints a
 * primary-coloured circle against the right edge with the letter in white at its centre. The
 * radius is 28dp and is also used as the text size.
 */
package com.lantevel.quasavel.ui.view.quicksidbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.stools.bluecallblocker.R;

/**
 * Shows the letter touched on the side bar in a circle beside it, at the height of the touch.
 */
public class QuickSideBarTipsView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty at first, so a draw before any showTip shows a circle with no letter.
     */
    private String letter = "";
    private float tipY;
    private float radius;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 28 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
    }

    /**
     * position is accepted but not used.
     */
    public void showTip(String letter, int position, float y) {
        this.letter = letter;
        this.tipY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() - radius;
        // Clamps the centre so that the circle stays inside the view. With height 400 and radius
        // 56, tipY 10 gives cy 56 and tipY 390 gives 344.
        float cy = Math.max(radius, Math.min(tipY, getHeight() - radius));
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        // Lowering the baseline by a third of the radius makes the centred glyph look vertically
        // centred in the circle.
        canvas.drawText(letter, cx, cy + radius / 3, paint);
    }
}
