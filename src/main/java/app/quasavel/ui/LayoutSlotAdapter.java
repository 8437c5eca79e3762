package app.quasavel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/**
 * Base adapter that can place the AdManager view for a slot into a FrameLayout.
 */
public abstract class LayoutSlotAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private int position = -1;
    private FrameLayout.LayoutParams layoutParams;

    protected void showInLayout(Context context, FrameLayout layout, int position) {
        this.position = position;
        AdManager.getInstance(context).prepareAd(position);
        // Built once and reused: width -1 (MATCH_PARENT), height -2 (WRAP_CONTENT), gravity 17
        // (Gravity.CENTER).
        if (this.layoutParams == null) {
            this.layoutParams = new FrameLayout.LayoutParams(-1, -2);
            this.layoutParams.gravity = 17;
        }

        // Earlier children are removed so the layout holds only the view shown for this position.
        layout.removeAllViews();
        AdManager.getInstance(context).show(position, layout, this.layoutParams);
    }
}
