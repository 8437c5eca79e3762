/*
 * QKTextView subclass with no extra behaviour. The AttributeSet constructor lets it be inflated
 * from layout XML.
 */
package app.quasavel.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mellania.QKSMS.ui.view.QKTextView;

/**
 * The title line of a message screen.
 */
public class TitleView extends QKTextView {
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
