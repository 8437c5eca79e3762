/*
 * Forwards both kinds of click to one listener, with whatever mData holds at that moment.
 * Rebinding a row therefore changes what later clicks report.
 */
package app.quasavel.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder that hands clicks and long clicks on its row to the adapter's listener, with the
 * bound item.
 */
public class ClickableViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public BaseActivity activity;
    public T mData;
    public SelectableCursorAdapter.ItemClickListener<T> listener;

    public ClickableViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(mData, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(mData, v);
        }
        // Returns true even with no listener, which consumes the long press so no click follows
        // it.
        return true;
    }
}
