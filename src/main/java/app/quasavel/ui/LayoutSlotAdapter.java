/*
 * RecyclerView adapter base that can put an ad into a FrameLayout slot. showInLayout records the
 * position, asks AdManager to prepare it, clears the slot, and has AdManager show the ad there
 * with full-width, centred layout params.
 */
package app.quasavel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.FrameLayout;

public abstract class LayoutSlotAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private int position = -1;
    private FrameLayout.LayoutParams layoutParams;

    protected void showInLayout(Context context, FrameLayout layout, int position) {
        this.position = position;
        AdManager.getInstance(context).prepareAd(position);
        // Built once and reused.
        if (this.layoutParams == null) {
            this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            this.layoutParams.gravity = Gravity.CENTER;
        }

        // Old children are removed so repeated calls do not stack content in the slot.
        layout.removeAllViews();
        AdManager.getInstance(context).show(position, layout, this.layoutParams);
    }
}
