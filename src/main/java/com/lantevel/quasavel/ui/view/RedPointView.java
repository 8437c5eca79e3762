/*
 * Draws one anti-aliased circle centred in the view, with the shorter side as its diameter. It
 * starts in the constructor's colour and changes through setPaintColor.
 */
package com.lantevel.quasavel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot; the recorder's floating button blinks it between two colours while recording.
 */
public class RedPointView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#EF5557"));
    }

    /**
     * color is a string Color.parseColor accepts, such as "#EF5557".
     */
    public void setPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. invalidate
        // schedules the redraw.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view 40 wide and 20 high gives centre (20, 10) and radius 10, so the dot touches the
        // top and bottom edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
