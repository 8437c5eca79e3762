/*
 * Connects PlayRecorderActivity's annotated view fields and click handlers to the views of its
 * layout, and undoes that on unbind. The constructor looks up each view by id and casts it to the
 * field's type; for the four clickable icons it also keeps the view and installs a debounced
 * listener. The play icon calls the no-argument onViewClicked, while the delete, share and call
 * icons pass themselves to onViewClicked(View). unbind may run once; it nulls the activity's view
 * fields and removes the listeners from the kept views.
 */
package com.lantevel.quasavel.ui.activity.recorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class PlayRecorderActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings are already gone.
     */
    private PlayRecorderActivity target;
    /**
     * Clickable views are held so unbind can remove their listeners later.
     */
    private View                 viewPlay;
    private View                 viewDelRecord;
    private View                 viewShareRecord;
    private View                 viewCallRecord;

    /**
     * A missing id or a view of the wrong type makes these lookups throw with the field name in
     * the message, so a layout change shows up as soon as the activity binds.
     */
    public PlayRecorderActivity_ViewBinding(final PlayRecorderActivity target, View source) {
        this.target = target;
        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTelNumber = Utils.findRequiredViewAsType(source, R.id.tv_tel_number, "field 'mTvTelNumber'",
                                                           TextView.class);
        target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvFileName'",
                                                          TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'",
                                                          TextView.class);
        target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'",
                                                           TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        viewPlay = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs,
        // so a quick double tap on play is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mFlAdRecord = Utils
                                     .findRequiredViewAsType(source, R.id.fl_ad_record, "field 'mFlAdRecord'",
                                                             FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_del_record, "field 'mIvDelRecord' and method 'onViewClicked'");
        target.mIvDelRecord = Utils.castView(view, R.id.iv_del_record, "field 'mIvDelRecord'", ImageView.class);
        viewDelRecord = view;
        // Each of these three listeners passes the clicked view so the shared handler can switch
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils
                       .findRequiredView(source, R.id.iv_share_record, "field 'mIvShareRecord' and method 'onViewClicked'");
        target.mIvShareRecord = Utils
                                        .castView(view, R.id.iv_share_record, "field 'mIvShareRecord'", ImageView.class);
        viewShareRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils
                       .findRequiredView(source, R.id.iv_call_record, "field 'mIvCallRecord' and method 'onViewClicked'");
        target.mIvCallRecord = Utils.castView(view, R.id.iv_call_record, "field 'mIvCallRecord'", ImageView.class);
        viewCallRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    }

    /**
     * target is nulled first, so a second call throws instead of touching cleared fields.
     * Afterwards the activity holds no views and the kept views no listeners.
     */
    @Override
    public void unbind() {
        PlayRecorderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvTelNumber = null;
        target.mTvFileName = null;
        target.mSeekBar = null;
        target.mTvPlayTime = null;
        target.mTvTotalTime = null;
        target.mIvPlay = null;
        target.mFlAdRecord = null;
        target.mIvDelRecord = null;
        target.mIvShareRecord = null;
        target.mIvCallRecord = null;
        target.mIvType = null;

        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewDelRecord.setOnClickListener(null);
        viewDelRecord = null;
        viewShareRecord.setOnClickListener(null);
        viewShareRecord = null;
        viewCallRecord.setOnClickListener(null);
        viewCallRecord = null;
    }
}
