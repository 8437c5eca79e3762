/*
 * Shows a two-page ViewPager whose first page is a RecentsFragment and whose second is a
 * RecentsLoadingFragment, with a RecentTypeTabs page-change listener driving the indicator strip
 * above it. loadData logs an analytics event, subscribes to the app EventBus, then builds the
 * pager. The event handlers use indicatorListener, and it is assigned only inside initViewPager.
 * onResume refreshes the unread dot once that listener exists.
 */
package com.lantevel.quasavel.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.RecentsLoadingFragment;
import app.quasavel.ui.RecentsPagerAdapter;
import app.quasavel.ui.RecentTypeTabs;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class RecentTypeFragment extends InjectedFragment {
    @BindView(R.id.ll_fragment_indicator)
    LinearLayout mLlFragmentIndicator;
    @BindView(R.id.vp_type)
    ViewPager mVpType;

    private RecentsPagerAdapter pagerAdapter;
    /**
     * Holds the two child pages in pager order: index 0 is the call log list and index 1 is the
     * loading page.
     */
    private List<RecentsFragment> pages;
    private RecentTypeTabs indicatorListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_type_layout;
    }

    @Override
    public void injectComponents() {

    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(mContext).logEvent("通话记录界面","显示");
        subscribeEvents();
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        pages = new ArrayList<>();
        pages.add(new RecentsFragment());
        pages.add(new RecentsLoadingFragment());

        try {
            // Tries the child fragment manager first. If that method is missing at runtime, it
            // falls back to the activity's support fragment manager with the same page list.
            pagerAdapter = new RecentsPagerAdapter(getChildFragmentManager(), pages);

        } catch (NoSuchMethodError e) {
            pagerAdapter = new RecentsPagerAdapter(getActivity().getSupportFragmentManager(), pages);
            e.printStackTrace();
        }
        mVpType.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages alive while the user swipes between
        // them.
        mVpType.setOffscreenPageLimit(2);

        indicatorListener = new RecentTypeTabs(getActivity(), mVpType, mLlFragmentIndicator, 0);
        // The listener is registered on the pager, so page changes reach the indicator views it
        // was built with.
        mVpType.addOnPageChangeListener(indicatorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // indicatorListener stays null until initViewPager has run, so the unread dot is only
        // refreshed after that.
        if (indicatorListener != null) {
            indicatorListener.updateUnreadDot(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 订阅本页的事件
     */
    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage message) {
                        // Code 139 shows the unread dot and 140 hides it. Code 137 switches to
                        // page 1, the RecentsLoadingFragment. Any other code is ignored.
                        switch (message.what) {
                            case 139:
                                indicatorListener.setUnreadVisible(true);
                                break;
                            case 140:
                                indicatorListener.setUnreadVisible(false);
                                break;
                            case 137:
                                mVpType.setCurrentItem(1);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleError(t);
                    }

                    public void handleError(Throwable t) {
                        t.printStackTrace();
                    }
                }));
    }

}
