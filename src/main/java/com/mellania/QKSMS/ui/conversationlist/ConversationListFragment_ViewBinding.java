/*
 * Fills the conversation list fragment's five view fields from its root view in one pass and nulls
 * them on unbind. No listeners are attached here.
 */
package com.mellania.QKSMS.ui.conversationlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

/**
 * Binds ConversationListFragment's view fields by id; ButterKnife.bind finds it by name (also for
 * subclasses such as ConversationsFragment).
 */
public class ConversationListFragment_ViewBinding implements Unbinder {
    private ConversationListFragment target;

    public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.conversations_list, "field 'mRecyclerView'", RecyclerView.class);
        // A plain lookup without a type argument, so any view type satisfies mEmptyState.
        target.mEmptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'mEmptyState'");
        target.mEmptyStateIcon = Utils.findRequiredViewAsType(source, R.id.empty_state_icon, "field 'mEmptyStateIcon'", ImageView.class);
        target.mFlFirstInto = Utils.findRequiredViewAsType(source, R.id.fl_first_into, "field 'mFlFirstInto'", FrameLayout.class);
        target.mTVContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTVContinue'", TextView.class);
    }

    @Override
    public void unbind() {
        ConversationListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a second unbind throws at the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyState = null;
        target.mEmptyStateIcon = null;
        target.mFlFirstInto = null;
        target.mTVContinue = null;
    }
}
