/*
 * Screen that lists call log entries with check boxes and adds the checked ones to the block list.
 * initData sets up the list, starting on the empty view, and loads call logs through
 * ContactsRepository on an io thread, then switches between the list, empty and error views. Row
 * taps and check box changes keep selectedCallLogs up to date, keyed by call log id. The done
 * button opens a confirm dialog, and its confirm button turns the selection into BlackNameEntity
 * objects and saves them through QuasaVelRepository.
 */
package com.lantevel.quasavel.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.ui.adapter.AddBlackNameAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedActivity;
import rx.Subscriber;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.CustomDialog;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ResponseTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AddByCallLogActivity extends InjectedActivity implements AddBlackNameAdapter.OnItemActionListener {

    private static final String TAG = AddByCallLogActivity.class.getSimpleName();

    @Inject
    public QuasaVelRepository blackNameManager;

    @Inject
    public ContactsRepository callLogManager;

    @Inject
    public Toastor toaster;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.completed)
    ImageView mCompleted;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_data_fail)
    FrameLayout mFlDataFail;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;

    private AddBlackNameAdapter adapter;

    /**
     * Holds the adapter's list after each load; onCompleted reads it to decide whether the empty
     * view is needed.
     */
    public List<CallLogEntity> callLogs;

    private CustomDialog confirmDialog;

    /**
     * Keyed by get_id, so checking the same entry twice keeps a single copy, and unchecking
     * removes it by the same id.
     */
    private Map<String, CallLogEntity> selectedCallLogs = new HashMap<>();

    /**
     * Set while a query runs so that a second loadCallLogs call returns at once; cleared in both
     * onCompleted and onError.
     */
    private boolean loading = false;


    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_call_log;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面", "显示");
        setupRecyclerView();
        loadCallLogs();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(layoutManager);
        adapter = new AddBlackNameAdapter(this, callLogManager);
        adapter.setOnItemActionListener(this);
        mRv.setAdapter(adapter);
        // The empty view is shown until the first emission switches to the list.
        showEmptyView();
    }

    private void loadCallLogs() {
        if (loading){
            return;
        }
        loading = true;
        addSubscription(callLogManager.queryCallLogs().compose(ResponseTransformers.ioToMain()).subscribe(new Subscriber<List<CallLogEntity>>() {

            @Override
            public void onNext(List<CallLogEntity> callLogEntities) {
                Logger.d(TAG, "------>onNext: ");
                adapter.setCallLogs(callLogEntities);
                // The list is read back from the adapter after setCallLogs, so callLogs reflects
                // whatever the adapter kept.
                callLogs = adapter.getCallLogs();
                if (!Check.isEmpty(callLogs)) {
                    showListView();
                } else {
                    // On an empty result the list stays hidden and only a toast appears;
                    // onCompleted then shows the empty view.
                    toaster.showSingletonToast(R.string.empty);
                }
            }

            @Override
            public void onCompleted() {
                Logger.d(TAG, "------>onCompleted: 成功获取所有通话记录数据");
                if (Check.isEmpty(callLogs)) {
                    showEmptyView();
                }
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "------>onError: 获取通话记录失败" + e.getMessage());
                showErrorView();
                loading = false;
            }

            @Override
            public void onStart() {
                // onStart runs at subscribe time, before any emission, so rows from an earlier
                // load are cleared before new data arrives.
                super.onStart();
                if (adapter != null){
                    adapter.clear();
                }
            }
        }));
    }

    private void showEmptyView() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.VISIBLE);
        mFlNoData.setVisibility(View.GONE);
    }

    private void showListView() {
        mRv.setVisibility(View.VISIBLE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.completed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面", "点击返回");
                finish();
                break;
            case R.id.completed:
                FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面", "点击完成弹出确认添加黑名单对话框");
                showBlockDialog();

                break;
        }
    }

    private void showBlockDialog() {
        // The outer try covers building the dialog and the inner one covers showing it; the dialog
        // is not shown once the activity is finishing.
        try {
            confirmDialog = new CustomDialog.Builder(this)
                    .setWidthDp(270)
                    .setCancelable(true)
                    .setThemeResId(R.style.Theme_Light_Dialog)
                    .setLayoutRes(R.layout.dialog_confrim_layout)
                    .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseEventTracker.getInstance(AddByCallLogActivity.this).logEvent("通话记录添加黑名单界面弹出是否确认对话框", "点击取消");
                            confirmDialog.cancel();
                        }
                    }).setOnClickListener(R.id.tv_block, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseEventTracker.getInstance(AddByCallLogActivity.this).logEvent("通话记录添加黑名单界面弹出是否确认对话框", "点击确认加入");
                            // The live selection map is passed in; if it is empty, addBlackNames
                            // does nothing and the dialog just closes.
                            addBlackNames(selectedCallLogs);

                            confirmDialog.cancel();
                        }
                    }).build();
            try {
                if (!isFinishing()) {
                    FirebaseEventTracker.getInstance(this).logEvent("AddByCallLogActivity000", "Dialog显示问题");
                    confirmDialog.show();
                }
            } catch (Exception e) {
                FirebaseEventTracker.getInstance(this).logEvent("AddByCallLogActivity", "Dialog显示问题");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addBlackNames(Map<String, CallLogEntity> logEntities) {
        // An empty selection starts no save and posts no event.
        if (logEntities.size() > 0) {
            List<BlackNameEntity> blackNames = new ArrayList<>();
            for (Map.Entry<String, CallLogEntity> entry : logEntities.entrySet()) {
                BlackNameEntity blackName = new BlackNameEntity();
                // Only the contact id and number are copied; every other BlackNameEntity field
                // keeps its default.
                blackName.setContactsId(entry.getValue().getContactId());
                blackName.setPhoneNumber(entry.getValue().getNumber());
                blackNames.add(blackName);
            }
            // On success a 108 message is posted and the screen closes. An error shows its own
            // message and leaves the screen open with the selection, so the user can try again.
            addSubscription(blackNameManager.addBlackNames(blackNames, preferences).compose(ResponseTransformers.ioToMain()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    EventBus.getInstance().post(new EventMessage(108));
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    toaster.showSingleLongToast(e.toString());
                }

                @Override
                public void onNext(Object o) {
                    handleResult((Boolean) o);
                }

                public void handleResult(Boolean result) {
                }
            }));
        }
    }

    @Override
    public void onItemClick(CallLogEntity callLog, int position, AppCompatCheckBox isChecked) {
        FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面", "点击子item设置复选框的状态");
        if (isChecked.isChecked()) {
            selectedCallLogs.remove(callLog.get_id());
            isChecked.setChecked(false);
        } else {
            selectedCallLogs.put(callLog.get_id(), callLog);
            isChecked.setChecked(true);
        }
    }

    @Override
    public void onItemChecked(CallLogEntity callLog, int position, boolean isChecked) {
        FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面", "点击子item的复选框设置复选框的状态");
        if (isChecked) {
            selectedCallLogs.put(callLog.get_id(), callLog);
        } else {
            selectedCallLogs.remove(callLog.get_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released, so its window does not outlive the destroyed
        // activity.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }
}
