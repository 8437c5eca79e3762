/*
 * A TextView whose setType picks between the default typeface's bold and normal styles.
 */
package com.mellania.QKSMS.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of the message screens, in one of two weights: type 0 stands out (bold), type 1 is plain.
 */
public class QKTextView extends TextView {
    public QKTextView(Context context) {
        super(context);
    }

    public QKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        // Only 0 gives bold; 1 and every other value give the normal style.
        setTypeface(Typeface.DEFAULT, type == 0 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
