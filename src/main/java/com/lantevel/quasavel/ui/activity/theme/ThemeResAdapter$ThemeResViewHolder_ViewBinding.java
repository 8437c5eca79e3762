/*
 * Binds the two image fields of a theme row holder to views found by id in the row view, and
 * clears them again. The constructor fills the fields. unbind nulls them and can succeed only once
 * per binding.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class ThemeResAdapter$ThemeResViewHolder_ViewBinding implements Unbinder {
    private ThemeResAdapter.ThemeResViewHolder target;

    public ThemeResAdapter$ThemeResViewHolder_ViewBinding(ThemeResAdapter.ThemeResViewHolder target, View source) {
        this.target = target;

        target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
        target.mIvSelectedFlag = Utils.findRequiredViewAsType(source, R.id.iv_select_flag, "field 'mIvSelectedFlag'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThemeResAdapter.ThemeResViewHolder target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind each
        // binding at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTheme = null;
        target.mIvSelectedFlag = null;
    }
}
