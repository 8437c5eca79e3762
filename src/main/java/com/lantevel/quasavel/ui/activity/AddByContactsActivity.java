/*
 * Lists the device's contacts so the user can tick several and add them to the block list in one
 * batch. initData builds the RecyclerView and adapter first, then starts loadContacts, whose
 * RxJava subscription fills the adapter and switches between the list, the empty panel and the
 * failure panel. The adapter callbacks onItemClick and onItemChecked keep selectedContacts in step
 * with the checkboxes. The completed icon opens a confirmation dialog; its confirm button turns
 * the map into BlackNameEntity records, saves them through blackNameManager and closes the screen
 * once the save completes.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.adapter.AddBlackNameByContactsAdapter;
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
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AddByContactsActivity extends InjectedActivity implements AddBlackNameByContactsAdapter.OnContactSelectListener {

    private static final String TAG = AddByContactsActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.completed)
    ImageView mCompleted;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_data_fail)
    FrameLayout mFlDataFail;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    private AddBlackNameByContactsAdapter adapter;
    /**
     * Mirrors the adapter's full list after each onNext; onCompleted reads it to decide whether to
     * show the empty panel.
     */
    public List<ContactsEntity> contacts;
    // selected contacts keyed by phone number
    private Map<String, ContactsEntity> selectedContacts = new HashMap<>();
    /**
     * Guards against overlapping queries; it is set before subscribing and released in both
     * onCompleted and onError, so a failed load does not block a later one.
     */
    private boolean loading = false;
    /**
     * Kept as a field so the dialog's own button listeners can cancel it and onDestroy can dismiss
     * it.
     */
    private CustomDialog confirmDialog;
    @Inject
    public QuasaVelRepository blackNameManager;

    @Inject
    public ContactsRepository contactsManager;

    @Inject
    public Toastor toastor;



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
        FirebaseEventTracker.getInstance(this).logEvent("联系人添加黑名单界面","显示");
        mTitle.setText("Contacts");
        // The adapter must exist before loadContacts runs, because onNext calls
        // adapter.addContacts without a null check.
        setupRecyclerView();
        loadContacts();
    }



    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);

        adapter = new AddBlackNameByContactsAdapter(this, contactsManager);
        adapter.setListener(this);
        mRv.setAdapter(adapter);
        // The empty panel stays up until the first non-empty batch arrives, so a slow query shows
        // no blank list.
        showNoData();
    }

    private void loadContacts() {
        // A second call while a query is still running returns at once instead of starting another
        // subscription.
        if (loading) {
            return;
        }
        loading = true;
        addSubscription(contactsManager
                .queryContacts(blackNameManager)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<List<ContactsEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Clearing the old rows at subscription start means a repeated load
                        // replaces the list instead of appending to stale entries.
                        if (adapter != null) {
                            adapter.clearContacts();
                        }
                    }

                    @Override
                    public void onNext(List<ContactsEntity> contactsEntities) {
                        Logger.d(TAG, "------>onNext: ");
                        // addContacts appends this batch, and contacts then reads back the
                        // adapter's whole list, so the emptiness check covers every batch so far;
                        // an empty result only raises a toast and leaves the panels as they were.
                        adapter.addContacts(contactsEntities);
                        contacts = adapter.getContacts();
                        if (!Check.isEmpty(contacts)) {
                            showData();
                        } else {
                            toastor.showSingletonToast(R.string.empty);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "------>onCompleted: 成功获取所有联系人数据");
                        // The empty panel replaces the list only when no contacts were gathered by
                        // the end of the stream.
                        if (Check.isEmpty(contacts)) {
                            showNoData();
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "------>onError: 获取联系人失败" + e.getMessage());
                        // The failure panel hides both the list and the empty panel, whatever was
                        // showing before.
                        showDataFailure();
                        loading = false;
                    }

                }));
    }

    /**
     * showNoData, showDataFailure and showData each leave exactly one of the three views visible.
     */
    private void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showDataFailure() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.VISIBLE);
    }

    private void showData() {
        mRv.setVisibility(View.VISIBLE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.completed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("联系人添加黑名单界面","点击返回");
                finish();
                break;
            case R.id.completed:
                FirebaseEventTracker.getInstance(this).logEvent("联系人添加黑名单界面","点击完成弹出确认添加黑名单对话框");
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        try {
            // The listeners refer to the confirmDialog field, which is assigned by the time any
            // button can be tapped because clicks only come after show.
            confirmDialog = new CustomDialog.Builder(this)
                    .setWidthDp(270)
                    .setCancelable(true)
                    .setThemeResId(R.style.Theme_Light_Dialog)
                    .setLayoutRes(R.layout.dialog_confrim_layout)
                    .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseEventTracker.getInstance(AddByContactsActivity.this).logEvent("通话记录添加黑名单界面弹出是否确认对话框","点击取消");
                            confirmDialog.cancel();
                        }
                    })
                    .setOnClickListener(R.id.tv_block, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseEventTracker.getInstance(AddByContactsActivity.this).logEvent("通话记录添加黑名单界面弹出是否确认对话框","点击确认加入");
                            // The map is read at tap time, so it holds whatever is ticked at the
                            // moment of confirmation.
                            addBlackNames(selectedContacts);
                            confirmDialog.cancel();
                        }
                    })
                    .build();
            // The dialog is not shown on an activity that is already finishing.
            if (!isFinishing()) {
                confirmDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addBlackNames(Map<String, ContactsEntity> selectedContacts) {
        // With nothing selected, nothing is saved and the screen stays open; the dialog is still
        // cancelled by its caller.
        if (selectedContacts.size() > 0) {
            List<BlackNameEntity> blackNames = new ArrayList<>();
            // Each selected entry becomes one record carrying the contact id and phone; two ticked
            // contacts yield a list of two entities saved in one call.
            for (Map.Entry<String, ContactsEntity> entry : selectedContacts.entrySet()) {
                BlackNameEntity blackNameEntity = new BlackNameEntity();
                blackNameEntity.setContactsId(entry.getValue().get_id());
                blackNameEntity.setPhoneNumber(entry.getValue().getPhone());
                blackNames.add(blackNameEntity);
            }
            addSubscription(blackNameManager
                    .addBlackNames(blackNames,preferences)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onNext(Boolean result) {
                        }

                        @Override
                        public void onCompleted() {
                            // On success, the screen posts EventMessage 108 on the EventBus so
                            // that subscribers listening for that code can react, and then it
                            // closes.
                            EventBus.getInstance().post(new EventMessage(108));
                            finish();
                        }

                        @Override
                        public void onError(Throwable exception) {
                            // An error shows its own message and leaves the screen open with
                            // the selection, so the user can try again.
                            toastor.showSingleLongToast(exception.toString());
                        }
                    }));
        }
    }

    @Override
    public void onItemClick(ContactsEntity entity, int position, AppCompatCheckBox appCompatCheckBox) {
        FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面","点击子item设置复选框的状态");
        if (appCompatCheckBox.isChecked()) {
            selectedContacts.remove(entity.getPhone());
            appCompatCheckBox.setChecked(false);
        } else {
            // Keys are phone numbers, so two contacts with the same number share one entry, and
            // the later put replaces the earlier one, giving a single block record.
            selectedContacts.put(entity.getPhone(), entity);
            appCompatCheckBox.setChecked(true);
        }
    }

    @Override
    public void onItemChecked(ContactsEntity entity, int position, boolean isChecked) {
        // Called for taps on the checkbox itself; put and remove leave the map unchanged when
        // repeated with the same state.
        FirebaseEventTracker.getInstance(this).logEvent("通话记录添加黑名单界面","点击子item的复选框设置复选框的状态");
        if (isChecked) {
            selectedContacts.put(entity.getPhone(), entity);
        } else {
            selectedContacts.remove(entity.getPhone());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the reference is dropped, so it does not
        // outlive the activity.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
