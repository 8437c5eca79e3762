/*
 * Builds the rows once per setAdapter call, with no view recycling and no observer on the adapter.
 * Later data changes appear only after setAdapter is called again.
 */
package com.lantevel.quasavel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every row of a BaseAdapter, for short lists inside a scrolling page.
 */
public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the rows shown with one view per adapter position.
     */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        // convertView is always null, so every row is freshly made. An adapter with count 0 leaves
        // the layout empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
