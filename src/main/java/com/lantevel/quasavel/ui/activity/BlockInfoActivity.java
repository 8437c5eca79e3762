/*
 * Shows the stored blocked-call records in a RecyclerView and lets the user dial a number, select
 * records for deletion, or jump to the blacklist screens. initData builds the adapter, subscribes
 * to the event bus and starts the first load. onResume reloads whenever the screen is not in edit
 * mode, and the loading flag drops overlapping loads. A long press switches the adapter to select
 * mode and posts code 101, which makes the bus subscriber swap the toolbar for the edit bar; the
 * back key posts 102 and clears the adapter's select mode to return. The select-all check box and
 * the delete button act only while the adapter is in select mode.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.ui.adapter.BlockRecordAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.EventBus;
import app.quasavel.ui.InjectedActivity;
import rx.Subscriber;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.DisplayUtils;
import rx.functions.Action1;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ThemeHelper;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Screen listing blocked-call records. It has a normal mode and an edit mode. Edit mode is entered
 * and left through the EventMessage bus codes 101 and 102. The local editMode flag and the adapter's
 * select mode are two separate flags that must be kept in step.
 */
public class BlockInfoActivity extends InjectedActivity implements BlockRecordAdapter.OnRecordActionListener {

    /**
     * Tag for the debug log lines written by the load subscriber.
     */
    private static final String TAG = BlockInfoActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_block)
    ImageView mIvBlock;
    @BindView(R.id.iv_delete_all)
    ImageView mIvDeleteAll;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.iv_action)
    ImageView mIvAction;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;
    @BindView(R.id.cb)
    AppCompatCheckBox mCheckBox;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Created once in initRecordList and used by the load callbacks and every click handler; the
     * handlers return early or skip work while it is null.
     */
    private BlockRecordAdapter blockRecordAdapter;

    @Inject
    public QuasaVelRepository dataManager;

    /**
     * Holds the list returned by the adapter's getRecords after each batch, so onCompleted can
     * choose between the list and the empty view. It stays null until the first batch arrives.
     */
    private List<BlockRecordEntity> blockRecords;
    /**
     * Set when a load starts and cleared in onCompleted or onError; while it is true, further
     * loadBlockRecords calls return at once.
     */
    private boolean loading = false;
    /**
     * True from the handling of code 101 until code 102 is handled, matching the edit bar being
     * visible. onResume and onKeyDown read it.
     */
    private boolean editMode = false;

    @Inject
    public Toastor toastor;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_block_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面", "显示");
        mAppBarLayout.setExpanded(true, true);
        // Keep the toolbar from scrolling away
        try {
            ((AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams()).setScrollFlags(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the new-block-info setting as soon as the screen opens.
        SettingsHelper.setNewBlockInfo(this, false);
        // Must run before loadBlockRecords, because onNext calls the adapter without a null check.
        initRecordList();
        subscribeEvents();
        loadBlockRecords();
        // Runs the launch intent through the same notification check that is used when a new
        // intent is delivered to the running activity.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presence of the extra is tested; its value is ignored.
        if (intent.hasExtra("BLOCKED_NOTIFICATION")) {
            FirebaseEventTracker.getInstance(this).logEvent("点击拦截记录通知", "跳转拦截详情界面");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When initData's load is still running, the loading guard turns this call into a no-op.
        // In edit mode the list, its selection and the white app bar stay as they are.
        if (!editMode) loadBlockRecords();
        // Each time the screen comes to the foreground, the stored blocked-notification count is
        // set back to 0.
        SettingsHelper.setBlockedNotificationCount(this, 0);
        ThemeHelper.applyStatusBarColor(this);
        if (!editMode) ThemeHelper.applyBackground(mAppBarLayout, this);
        ThemeHelper.applyThemeBackground(mIvAction, this);
    }

    /**
     * Each load first empties the adapter in onStart and then passes every emitted batch to it, so
     * an earlier load's rows are replaced rather than kept.
     */
    private void loadBlockRecords() {
        if (loading) {
            return;
        }
        loading = true;
        addSubscription(dataManager.loadBlockRecords()
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<List<BlockRecordEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before any batch; the null check
                        // covers a call made before initRecordList.
                        if (blockRecordAdapter != null) {
                            blockRecordAdapter.clearRecords();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.debug(TAG, "------>onCompleted: 成功获取所有拦截记录数据");
                        // Shows the empty view when the stored list is still empty after the
                        // stream ends, for example when the only batches were empty; a non-empty
                        // list was already shown in onNext.
                        if (Check.isEmpty(blockRecords)) {
                            showNoData();
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "------>onError: 获取拦截记录失败" + e.getMessage());
                        // A failure only clears the guard and leaves the views as they were, so
                        // the next onResume can try again.
                        loading = false;
                    }

                    @Override
                    public void onNext(List<BlockRecordEntity> blockRecordEntities) {
                        Logger.debug(TAG, "------>onNext: " + blockRecordEntities.size());
                        blockRecordAdapter.addRecords(blockRecordEntities);
                        // blockRecords is refreshed from the adapter after each batch, not taken
                        // from the batch itself.
                        blockRecords = blockRecordAdapter.getRecords();
                        // Visibility is decided from the adapter's whole list, so one empty batch
                        // does not hide rows that are already shown.
                        if (!Check.isEmpty(blockRecords)) {
                            showRecordList();
                        } else {
                            showNoData();
                        }
                    }
                }));
    }

    /**
     * Exactly one of the list and the empty-state frame is visible at a time; this helper and
     * showRecordList are the only code here that switches them.
     */
    private void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showRecordList() {
        mRv.setVisibility(View.VISIBLE);
        mFlNoData.setVisibility(View.GONE);
    }

    private void initRecordList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        blockRecordAdapter = new BlockRecordAdapter(this, dataManager);
        blockRecordAdapter.setListener(this);
        mRv.setAdapter(blockRecordAdapter);
        // Starts in the empty state, so only the empty view shows until a non-empty batch arrives.
        showNoData();
    }

    /**
     * Messages are delivered on the main thread because the handlers change views; codes other
     * than 101 and 102 match no case and are ignored.
     */
    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage message) {
                        switch (message.what) {
                            case 101:
                                FirebaseEventTracker.getInstance(BlockInfoActivity.this)
                                        .logEvent("拦截记录界面", "显示编辑状态");
                                // The guard keeps a repeated 101 from redoing the layout changes,
                                // although the tracking event is still logged for every message.
                                if (!editMode) {
                                    editMode = true;
                                    mAppBarLayout.setExpanded(true, true);
                                    // The white background lasts for the whole edit session; case
                                    // 102 restores the themed colour through
                                    // ThemeHelper.applyBackground.
                                    mAppBarLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
                                    try {
                                        ((AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams())
                                                .setScrollFlags(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // setChecked(false) reaches onSelectChange only when the box
                                    // was checked; it then shows the cancel toast and, if the
                                    // adapter is in select mode, deselects every record.
                                    mCheckBox.setChecked(false);
                                    // The edit bar replaces the toolbar here, and case 102 swaps
                                    // them back.
                                    mLlEdit.setVisibility(View.VISIBLE);
                                    mToolbar.setVisibility(View.GONE);
                                }
                                break;
                            case 102:
                                FirebaseEventTracker.getInstance(BlockInfoActivity.this)
                                        .logEvent("拦截记录界面", "取消编辑状态");
                                // Code 102 on its own leaves the adapter's select mode untouched;
                                // onKeyDown clears that flag itself right after posting.
                                if (editMode) {
                                    editMode = false;
                                    ThemeHelper.applyBackground(mAppBarLayout, BlockInfoActivity.this);
                                    mCheckBox.setChecked(false);
                                    mLlEdit.setVisibility(View.GONE);
                                    mToolbar.setVisibility(View.VISIBLE);
                                    try {
                                        ((AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams())
                                                .setScrollFlags(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Under the Rx contract an error ends this subscription, so later 101 and
                        // 102 messages would no longer reach the screen.
                        printError(e);
                    }

                    public void printError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void onItemClick(BlockRecordEntity record, int position) {
        if (null == blockRecordAdapter) {
            return;
        }
        // The choice is made by the adapter's select mode, not by editMode.
        if (blockRecordAdapter.isSelectMode()) {
            FirebaseEventTracker.getInstance(this)
                    .logEvent("拦截记录界面处于编辑状态", "设置子item的选中状态");
            // The record object is flipped in place and only its row is redrawn; for example, a
            // selected record at position 2 becomes unselected and only row 2 is rebound.
            record.setSelect(!record.isSelect());
            blockRecordAdapter.notifyItemChanged(position);
        } else {
            FirebaseEventTracker.getInstance(this)
                    .logEvent("拦截记录界面正常状态下", "拨打电话");
            // Outside select mode, a tap dials the record's phone number.
            DisplayUtils.callNumber(this, record.getPhoneNumber());
        }
    }

    @Override
    public void onItemLongClick(BlockRecordEntity record, int position) {
        if (null == blockRecordAdapter) {
            return;
        }
        // A long press while selection is already on does nothing, so 101 is posted from here only
        // once until select mode is turned off.
        if (!blockRecordAdapter.isSelectMode()) {
            FirebaseEventTracker.getInstance(this)
                    .logEvent("拦截记录界面", "长按子item进入编辑状态");
            // The adapter flag is set here first; editMode follows only when the bus delivers 101.
            blockRecordAdapter.setSelectMode(true);
            EventBus.getInstance().post(new EventMessage(101));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key is consumed by returning true, so the activity stays open;
        // outside edit mode it falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面处于编辑状态下", "点击返回键取消编辑状态");
            EventBus.getInstance().post(new EventMessage(102));
            // Both flags are reset here: the 102 message restores the toolbar through the bus, and
            // the adapter leaves select mode directly.
            if (null != blockRecordAdapter && blockRecordAdapter.isSelectMode()) {
                blockRecordAdapter.setSelectMode(false);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnCheckedChanged(R.id.cb)
    public void onSelectChange(AppCompatCheckBox checkBox) {
        // The box state is read after the change, so checked means select all and unchecked means
        // clear all; the toast appears even when the adapter is not in select mode.
        if (checkBox.isChecked()) {
            FirebaseEventTracker.getInstance(this)
                    .logEvent("拦截记录界面处于编辑状态下", "点击选中所有");
            toastor.showSingletonToast(R.string.select_all);
            if (null != blockRecordAdapter && blockRecordAdapter.isSelectMode()) {
                blockRecordAdapter.selectAll(true);
            }
        } else {
            FirebaseEventTracker.getInstance(this)
                    .logEvent("拦截记录界面处于编辑状态下", "点击取消选中所有");
            toastor.showSingletonToast(R.string.cancel_select_all);
            if (null != blockRecordAdapter && blockRecordAdapter.isSelectMode()) {
                blockRecordAdapter.selectAll(false);
            }
        }
    }

    /**
     * All four buttons share one handler that branches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.iv_action, R.id.iv_block, R.id.iv_delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面", "点击返回");
                goBack();
                break;
            case R.id.iv_action:
                FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面", "点击弹出添加黑名单对话框");
                openAddBlacklistDialog();
                break;
            case R.id.iv_block:
                FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面", "点击进入黑名单界面");
                openBlackNameList();
                break;
            case R.id.iv_delete_all:
                FirebaseEventTracker.getInstance(this).logEvent("拦截记录界面处于编辑状态下", "点击删除所有");
                deleteAllRecords();
                break;
        }
    }

    private void openAddBlacklistDialog() {
        FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃", "添加黑名单弹窗");
        // Opens AlertDialogActivity as a separate activity; when it closes, onResume reloads the
        // records unless edit mode is on.
        Intent intent = new Intent(this, AlertDialogActivity.class);
        startActivity(intent);
    }

    /**
     * Removes only the records the adapter holds as selected, and only while select mode is on;
     * outside select mode the button does nothing.
     */
    private void deleteAllRecords() {
        if (null != blockRecordAdapter && blockRecordAdapter.isSelectMode()) {
            blockRecordAdapter.deleteSelected();
        }
    }

    /**
     * Finishes at once, without posting 102, even while the screen is in edit mode.
     */
    private void goBack() {
        finish();
    }

    private void openBlackNameList() {
        // Starts BlackNameActivity on top, so this screen stays in the back stack.
        Intent intent = new Intent(this, BlackNameActivity.class);
        startActivity(intent);
    }
}
