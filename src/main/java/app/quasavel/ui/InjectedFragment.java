/*
 * Splits a page's setup across the fragment lifecycle. mContext is set on attach and injection
 * runs once per fragment in onCreate. The view is inflated, bound and filled in onCreateView each
 * time it is created. Subscriptions stay in one container for the fragment's whole life.
 */
package app.quasavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantevel.quasavel.QuasaVelApplication;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the injected pages: injectComponents in onCreate, then the layout of getLayoutId with
 * its views bound, then loadData.
 */
public abstract class InjectedFragment extends Fragment {

    /**
     * The host activity from onAttach on; subclasses may reassign it.
     */
    protected Context mContext;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public abstract int getLayoutId();

    public abstract void injectComponents();

    public abstract void loadData(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        loadData(view, savedInstanceState);
        return view;
    }

    public FragmentComponent buildFragmentComponent() {
        // This needs an attached activity whose application is a QuasaVelApplication. Each call
        // builds a new component.
        return FragmentComponent.builder()
                .appComponent(((QuasaVelApplication) getActivity().getApplication()).getComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The fragment's subscriptions; adapters add theirs here so they end with the fragment.
     */
    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes and empties the container but keeps it usable for later adds, unlike
        // unsubscribe.
        subscriptions.clear();
    }
}
