/*
 * Lists the stored call recordings in a sticky-header list and opens PlayRecorderActivity for the
 * one tapped. loadRecords asks the repository for the records, passing the contacts repository
 * along, clears the adapter when the request starts and then shows either the list or the
 * empty-state panel. Event 151 on the bus, which PlayRecorderActivity posts after a delete,
 * triggers a reload, and a loading flag keeps two loads from running at once.
 * AppFlags.recorderVisible is set while the screen is in the foreground and cleared on pause.
 */
package com.lantevel.quasavel.ui.activity.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.ui.adapter.RecorderAdapter;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ThemeHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.AppFlags;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.List;

import javax.inject.Inject;

public class RecorderInfoActivity extends InjectedActivity implements RecorderAdapter.OnRecordClickListener {


    @Inject
    public    QuasaVelRepository dataManager;
    @Inject
    public ContactsRepository contactsManager;
    @BindView(R.id.rv)
    RecyclerView                 mRv;
    @BindView(R.id.fl_no_data)
    FrameLayout                  mFlNoData;
    @BindView(R.id.app_bar_layout)
    AppBarLayout                 mAppBarLayout;
    /**
     * Created in setupRecycler, which must run before loadRecords because the load's onStart
     * clears it.
     */
    private RecorderAdapter      adapter;
    /**
     * Set when a load starts and cleared on completion or error; a reload asked for meanwhile,
     * such as event 151 arriving during a load, is dropped rather than queued.
     */
    private boolean              loading = false;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recorder_layout;
    }

    /**
     * Bus first, then the recycler, then the load that needs the adapter; the visible flag is
     * raised here as well as in onResume.
     */
    @Override
    public void initData(Bundle bundle) {
        FirebaseEventTracker.getInstance(this).logEvent("录音界面", "显示");
        AppFlags.recorderVisible = true;
        registerBusEvents();
        setupRecycler();
        loadRecords();
    }

    /**
     * Added to the activity's subscriptions and observed on the main thread, since the reload
     * touches views. Only code 151 is acted on; an error is printed and, as in any RxJava stream,
     * ends this subscription.
     */
    private void registerBusEvents() {
        addSubscription(EventBus.getInstance().toObservable(EventMessage.class)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       EventMessage event = (EventMessage) o;
                                       switch (event.what) {
                                           case 151:
                                               loadRecords();
                                               break;
                                       }
                                   }
                               }, new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       Throwable throwable = (Throwable) o;
                                       logError(throwable);
                                   }

                                   public void logError(Throwable throwable) {
                                       throwable.printStackTrace();
                                   }
                               }));
    }

    private void loadRecords() {
        if (!loading) {
            loading = true;
            addSubscription(dataManager.loadRecords(contactsManager)
                                       .compose(ResponseTransformers.ioToMain())
                                       .subscribe(new Subscriber() {
                                           @Override
                                           public void onStart() {
                                               super.onStart();
                                               adapter.clearData();
                                           }

                                           @Override
                                           public void onNext(Object o) {
                                               List<RecordEntity> list = (List<RecordEntity>) o;
                                               showRecords(list);
                                           }

                                           @Override
                                           public void onCompleted() {
                                               loading = false;
                                           }

                                           @Override
                                           public void onError(Throwable throwable) {
                                               loading = false;
                                               showEmptyState();
                                           }

                                           // A non-empty list shows the recycler and hands the
                                           // list to the adapter; an empty one shows the no-data
                                           // panel and leaves the adapter as cleared in onStart.
                                           public void showRecords(List<RecordEntity> list) {
                                               if (list.size() > 0) {
                                                   hideEmptyState();
                                                   adapter.setData(list);
                                               } else {
                                                   showEmptyState();
                                               }
                                           }
                                       }));
        }
    }

    /**
     * The adapter also supplies the sticky headers, so one instance backs both the list and the
     * decoration; taps come back through onRecordClick.
     */
    private void setupRecycler() {
        adapter = new RecorderAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setHasFixedSize(true);
        mRv.setAdapter(adapter);
        StickyRecyclerHeadersDecoration divider = new StickyRecyclerHeadersDecoration(adapter);
        mRv.addItemDecoration(divider);
        mRv.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
    }

    private void showEmptyState() {
        mFlNoData.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        mFlNoData.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppFlags.recorderVisible = true;
        ThemeHelper.applyStatusBarColor(this);
        ThemeHelper.applyBackground(mAppBarLayout, this);
    }

    /**
     * Lowered here and raised in initData and onResume, so the flag is true from start or resume
     * until the next pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppFlags.recorderVisible = false;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        FirebaseEventTracker.getInstance(this).logEvent("录音界面", "点击返回");
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * The extra keys must match those read in PlayRecorderActivity.onNewIntent; STARTTIME in
     * particular must be present for any extra to be read there, and it also names the audio file
     * and keys the delete.
     */
    @Override
    public void onRecordClick(RecordEntity recordEntity, int position) {
        FirebaseEventTracker.getInstance(this).logEvent("录音界面", "点击item进入播放界面");
        Intent intent = new Intent(this, PlayRecorderActivity.class);
        intent.putExtra("NAME", recordEntity.getContactName());
        intent.putExtra("TELNUMBER", recordEntity.getTelNumber());
        intent.putExtra("STARTTIME", recordEntity.getRecordStartTime());
        intent.putExtra("DURATION", recordEntity.getRecordDurationTime());
        intent.putExtra("TYPE", recordEntity.getType());
        startActivity(intent);
    }
}
