/*
 * The injected repository feeds the list. loadBlackNames pulls every entry, replaces the adapter's
 * contents in onNext, and showList switches between the list and the empty placeholder. Removing
 * an entry is handed to the adapter. A reload happens only on first start and whenever an
 * EventMessage with what 136 reaches the bus subscription. Both subscriptions are passed to the
 * base class's addSubscription.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.ui.adapter.BlackNameAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.ResponseTransformers;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.List;

import javax.inject.Inject;

/**
 * The blacklist: lists the blocked numbers and removes one through its delete icon. The add icon
 * opens the add-to-blacklist chooser; the list reloads whenever the blacklist changes (bus 136).
 */
public class BlackNameActivity extends InjectedActivity implements BlackNameAdapter.OnBlackNameActionListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_action)
    ImageView mIvAction;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;

    /**
     * The same instance is also handed to the adapter, so the screen and the adapter work on one
     * repository.
     */
    @Inject
    public QuasaVelRepository blackNameRepository;

    @Inject
    public Toastor toaster;

    private BlackNameAdapter adapter;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("黑名单界面", "显示");
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the repository and preferences so that it can carry out deletes itself.
        adapter = new BlackNameAdapter(this, blackNameRepository, preferences);
        adapter.setListener(this);
        mRv.setAdapter(adapter);
        // Subscribed before the first load so that a change posted during that load still triggers
        // a reload. observeOn(mainThread) is needed because the handler ends in view and adapter
        // updates.
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage message) {
                        // Any other message code on the shared bus is ignored.
                        if (message.what == 136) {
                            loadBlackNames();
                        }
                    }
                }));
        loadBlackNames();
    }

    private void loadBlackNames() {
        // Every call adds one more subscription. On error the trace is only printed, and the list
        // keeps its previous rows and visibility.
        addSubscription(blackNameRepository.loadBlackNames()
                .compose(ResponseTransformers.<List<BlackNameEntity>>ioToMain())
                .subscribe(new Subscriber<List<BlackNameEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<BlackNameEntity> blackNames) {
                        // Clearing before adding replaces the whole list, so repeated reloads
                        // never duplicate rows.
                        adapter.clearBlackNames();
                        adapter.addBlackNames(blackNames);
                        showList();
                    }
                }));
    }

    private void showList() {
        // An empty result hides the RecyclerView and shows the no-data frame; any entries give the
        // reverse.
        boolean empty = Check.isEmpty(adapter.getBlackNames());
        mRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        mFlNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Row taps have no effect on this screen.
     */
    @Override
    public void onItemClick(BlackNameEntity entity, int position) {
    }

    @Override
    public void onItemDelete(BlackNameEntity entity, int position) {
        FirebaseEventTracker.getInstance(this).logEvent("黑名单界面", "移除黑名单");
        // The list is not reloaded here. What the user sees afterwards depends on the adapter or
        // on a later 136 message.
        adapter.deleteBlackName(entity);
    }

    @OnClick({R.id.iv_back, R.id.iv_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_action:
                // Started without the "setting" extra, so the chooser shows the three add options;
                // the alpha animations make it fade in like a dialog.
                startActivity(new Intent(this, AlertDialogActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }
}
