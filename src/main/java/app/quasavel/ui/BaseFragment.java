/*
 * Ties a page's lifecycle to its data loading. onAttach keeps the host, onViewCreated triggers
 * loadData, and onDestroy unsubscribes everything added through addSubscription.
 */
package app.quasavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the message pages: keeps the host activity and the page's subscriptions, and calls
 * loadData once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity from onAttach on.
     */
    protected BaseActivity activity;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the view is fully set up. Subclasses override loadData rather than
        // onViewCreated.
        loadData(view, savedInstanceState);
    }

    public void loadData(View view, Bundle savedInstanceState) {
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear, unlike unsubscribe, leaves the composite usable, so a later addSubscription still
        // registers.
        subscriptions.clear();
    }
}
