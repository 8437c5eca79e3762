/*
 * Lists block records from the repository in a vertical RecyclerView, where tapping a row dials
 * its phone number and a long press enters a select mode for bulk selection and deletion. loadData
 * subscribes to the app event bus, builds the adapter and then starts the first load, so the
 * adapter exists before any records arrive. Each load clears the adapter, appends the emitted
 * records and switches between the list and the no-data frame. Bus messages leave select mode,
 * delete the selection, select or clear all, or reload. Row taps in select mode post their own bus
 * messages when every row or no row is selected.
 */
package com.lantevel.quasavel.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.ui.adapter.BlockRecordAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.DisplayUtils;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the adapter's row listener, so all tap and long-press handling for the list runs through
 * this fragment.
 */
public class BlockInfoFragment extends InjectedFragment implements BlockRecordAdapter.OnRecordActionListener {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;
    @Inject
    public Toastor toaster;
    @Inject
    public QuasaVelRepository blockRecordManager;
    /**
     * Created in initRecyclerView; the event handlers null-check it because messages can reach
     * them at any time after subscribeEvents.
     */
    private BlockRecordAdapter blockAdapter;
    /**
     * Holds the adapter's own list after each emission, so onCompleted can tell whether the
     * finished load produced any rows.
     */
    private List<BlockRecordEntity> blockRecords;
    /**
     * Set while a repository load is running; it is cleared only in onCompleted or onError, and
     * until then every reload request is dropped.
     */
    private boolean loadingRecords = false;

    @Override
    public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_block_info;
    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "显示");
        subscribeEvents();
        initRecyclerView();
        loadBlockRecords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the new-block-info setting to false on every resume, not only on the first
        // display.
        SettingsHelper.setNewBlockInfo(mContext, false);
    }

    /**
     * Reloads the whole list. The adapter is cleared in onStart and then refilled from onNext, so
     * a reload through event 134 rebuilds the list rather than adding to it.
     */
    private void loadBlockRecords() {
        // A call made while a load is already running is ignored, not queued.
        if (loadingRecords) {
            return;
        }
        loadingRecords = true;
        addSubscription(blockRecordManager.loadBlockRecords()
                .compose(ResponseTransformers.<List<BlockRecordEntity>>ioToMain())
                .subscribe(new Subscriber<List<BlockRecordEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (blockAdapter != null) {
                            blockAdapter.clearRecords();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Covers the case where no onNext ran at all. blockRecords would then
                        // still be empty, or would still hold the list from an earlier load.
                        if (Check.isEmpty(blockRecords)) {
                            showNoData();
                        }
                        loadingRecords = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is left in whatever state it was in; only the guard is released
                        // so that a later reload can run.
                        loadingRecords = false;
                    }

                    @Override
                    public void onNext(List<BlockRecordEntity> blockRecordEntities) {
                        handleRecords(blockRecordEntities);
                    }

                    // addRecords appends to the rows cleared in onStart. If the source emits
                    // several lists in one load, they accumulate, and the visibility is re-checked
                    // after each list.
                    public void handleRecords(List<BlockRecordEntity> records) {
                        blockAdapter.addRecords(records);
                        blockRecords = blockAdapter.getRecords();
                        if (!Check.isEmpty(blockRecords)) {
                            showRecords();
                        } else {
                            showNoData();
                        }
                    }
                }));
    }

    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                       @Override
                       public void call(EventMessage message) {
                           // Codes not listed here are ignored. The toasts for codes 153 and 154
                           // appear even when the adapter is not in select mode, because they run
                           // before the mode check.
                           switch (message.what) {
                               case 102:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "取消编辑状态");
                                   //归位
                                   if (blockAdapter != null) {
                                       if (blockAdapter.isSelectMode()) {
                                           blockAdapter.setSelectMode(false);
                                       }
                                   }
                                   break;
                               case 152:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "删除选中");
                                   if (blockAdapter != null) {
                                       if (blockAdapter.isSelectMode()) {
                                           blockAdapter.deleteSelected();
                                       }
                                   }
                                   break;
                               case 134:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "更新拦截界面");
                                   loadBlockRecords();
                                   break;
                               case 153:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "点击选中所有");
                                   toaster.showSingletonToast(R.string.select_all);
                                   if (blockAdapter != null) {
                                       if (blockAdapter.isSelectMode()) {
                                           blockAdapter.selectAll(true);
                                       }
                                   }
                                   break;
                               case 154:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "点击取消选中所有");
                                   toaster.showSingletonToast(R.string.cancel_select_all);
                                   if (blockAdapter != null) {
                                       if (blockAdapter.isSelectMode()) {
                                           blockAdapter.selectAll(false);
                                       }
                                   }
                                   break;
                           }
                       }
                   }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
        ));
    }

    /**
     * Exactly one of the list and the no-data frame is visible at a time; showRecords is the
     * mirror case.
     */
    private void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showRecords() {
        mRv.setVisibility(View.VISIBLE);
        mFlNoData.setVisibility(View.GONE);
    }

    /**
     * The adapter gets the repository it will work with, and this fragment as its tap listener.
     * The empty frame stays visible until the first non-empty emission.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        blockAdapter = new BlockRecordAdapter(mContext, blockRecordManager);
        blockAdapter.setListener(this);
        mRv.setAdapter(blockAdapter);

        showNoData();
    }

    @Override
    public void onItemClick(BlockRecordEntity record, int position) {
        if (blockAdapter != null) {
            if (blockAdapter.isSelectMode()) {
                FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面处于编辑状态", "设置子item的选中状态");
                record.setSelect(!record.isSelect());
                blockAdapter.updateSelection(record);
                blockAdapter.notifyItemChanged(position);
                //通知记录是否全选中
                if (blockAdapter.getSelectedRecords().size() == blockAdapter.getItemCount()) {
                    EventBus.getInstance().post(new EventMessage(132));
                } else if (blockAdapter.getSelectedRecords().size() == 0) {
                    EventBus.getInstance().post(new EventMessage(133));
                }
            } else {
                FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面正常状态下", "拨打电话");
                DisplayUtils.callNumber(mContext, record.getPhoneNumber());
            }
        }
    }

    @Override
    public void onItemLongClick(BlockRecordEntity record, int position) {
        if (blockAdapter != null) {
            if (!blockAdapter.isSelectMode()) {
                FirebaseEventTracker.getInstance(mContext).logEvent("拦截记录界面", "长按子item进入编辑状态");
                blockAdapter.setSelectMode(true);
                EventBus.getInstance().post(new EventMessage(101));
            }
        }
    }
}
