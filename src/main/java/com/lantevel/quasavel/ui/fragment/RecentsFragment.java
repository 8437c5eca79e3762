/*
 * Shows the call log list. loadCallLogs queries the repository off the main thread, and each
 * emitted list goes through CallLogGrouper before it is appended to a RecentsAdapter. The list,
 * empty and failure panels are switched to match the result. EventBus messages drive refresh,
 * select-all, cancel, delete, collapse and block-status updates. Adapter callbacks toggle
 * selection, expand rows, open the contact detail screen or open an SMS thread. callLogs is
 * replaced by the adapter's list after each append, and both the empty checks and the block update
 * read it.
 */
package com.lantevel.quasavel.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.lantevel.quasavel.ui.adapter.RecentsAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.CallLogGrouper;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SmsThreadUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 通话记录界面
 */
public class RecentsFragment extends InjectedFragment implements RecentsAdapter.OnItemActionListener {

    private static final String TAG = RecentsFragment.class.getSimpleName();
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_data_fail)
    FrameLayout mFlDataFail;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;

    //给联系人点击发信息使用
    public static String lastContactNumber = "";
    /**
     * Both fields are set in onSendMessageClick just before the message screen starts. Because
     * they are static, they outlive this fragment instance.
     */
    public static String lastContactName = "";

    /**
     * Stays null until initRecyclerView runs, which is why event handlers and callbacks check it
     * first.
     */
    public RecentsAdapter adapter;
    /**
     * Starts as an empty list in initData. After each successful append it is reassigned to the
     * adapter's list.
     */
    public List<CallLogEntity> callLogs;
    /**
     * Stops overlapping queries. It is set to true when a query starts and back to false only in
     * onCompleted or onError.
     */
    private boolean loading = false;
    private SharedPreferences sharedPreferences;

    @Inject
    public Toastor toastor;

    @Inject
    public ContactsRepository callLogRepository;

    @Inject
    public QuasaVelRepository contactManager;

    /**
     * 填充布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_recents_layout;
    }

    /**
     * 注入Component
     */
    @Override
    public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    /**
     * 加载Fragment的数据
     */
    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        AdManager.getInstance(mContext).setCategory(1);

        // Order matters here. initData sets mContext, which the layout manager and adapter use.
        // The adapter must exist before loadCallLogs, otherwise onStart skips clearing and
        // displayCallLogs appends nothing.
        initData();
        initRecyclerView();
        loadCallLogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences are handed to the adapter in initRecyclerView.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Subscribes in onCreate, so events can arrive before the adapter exists.
        subscribeEvents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();
        callLogs = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        //取消一下上一次展开的Item
        if (adapter != null) {
            // Collapses any expanded row on resume: the expanded position is reset to -1 and the
            // old row is redrawn. For example, if row 3 was expanded, row 3 is redrawn collapsed.
            int lastPosition = adapter.getExpandedPosition();
            adapter.setExpandedPosition(-1);
            adapter.notifyItemChanged(lastPosition);
        }
    }

    /**
     * 加载所有的通话记录
     */
    protected void loadCallLogs() {
        // A call made while a query is already running is ignored, not queued.
        if (!loading) {
            loading = true;
            addSubscription(callLogRepository.queryCallLogs(contactManager)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber<List<CallLogEntity>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (adapter != null) {
                                // Clears the adapter before anything is emitted, so a refresh
                                // replaces the list instead of appending to it.
                                adapter.clearCallLogs();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "------>onCompleted: 成功获取所有通话记录数据");
                            // The empty panel is shown only when callLogs is still empty at
                            // completion. A non-empty result is shown by displayCallLogs.
                            if (Check.isEmpty(callLogs)) {
                                showNoData();
                            }
                            loading = false;
                        }

                        /**
                         * 发生错误
                         */
                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG, "------>onError: 获取通话记录失败" + e.getMessage());
                            showDataFail();
                            loading = false;
                        }

                        /**
                         * 响应
                         */
                        @Override
                        public void onNext(List<CallLogEntity> callLogEntities) {
                            Logger.d(TAG, "------>onNext: ");
                            //成功地将数据展示出来
                            displayCallLogs(callLogEntities);
                        }
                    }));
        }
    }

    /**
     * Groups the raw list off the main thread, then appends the grouped rows to the adapter on the
     * main thread. If grouping fails, the ungrouped list is appended instead.
     */
    public void displayCallLogs(final List<CallLogEntity> callLogsList) {
        addSubscription(CallLogGrouper.groupCallLogs(callLogsList)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<List<CallLogEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    //更新数据失败处理
                    @Override
                    public void onError(Throwable e) {
                        // Fallback path: the original list is shown as is.
                        if (adapter != null && callLogsList != null) {
                            adapter.addCallLogs(callLogsList);
                            callLogs = adapter.getCallLogs();
                        }
                        if (!Check.isEmpty(callLogs)) {
                            showData();
                        } else {
                            // With nothing to show, the fragment only toasts R.string.empty and
                            // leaves the panels as they were.
                            toastor.showSingletonToast(R.string.empty);
                        }
                    }

                    //更新数据成功处理
                    @Override
                    public void onNext(List<CallLogEntity> callLogsAfterGroup) {
                        // A null or empty grouped result changes nothing, so the current panel
                        // stays visible.
                        if (adapter != null && callLogsAfterGroup != null && callLogsAfterGroup.size() > 0) {
                            adapter.addCallLogs(callLogsAfterGroup);
                            callLogs = adapter.getCallLogs();
                        }
                        if (!Check.isEmpty(callLogs)) {
                            showData();
                        }
                    }
                }));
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
                        switch (message.what) {
                            case 108:
                                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","刷新通话记录");
                                // While the adapter is in the deleting state, the first 108 only
                                // clears that flag. A later 108 reloads the list.
                                if (adapter != null && adapter.isDeleting()) {//处于删除状态下
                                    adapter.setDeleting(false);
                                } else {
                                    loadCallLogs();
                                }
                                break;
                            case 103:
                                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","选中所有");
                                // Codes 103, 104, 102 and 105 act only in selection mode and are
                                // ignored otherwise.
                                if (adapter != null && adapter.isSelectionMode()) {
                                    adapter.selectAll(true);
                                }
                                break;
                            case 104:
                                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","取消选中所有");
                                if (adapter != null && adapter.isSelectionMode()) {
                                    adapter.selectAll(false);
                                }
                                break;
                            case 102:
                                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","取消编辑状态");
                                if (adapter != null && adapter.isSelectionMode()) {
                                    adapter.setSelectionMode(false);
                                }
                                break;
                            case 105:
                                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","删除选中");
                                if (adapter != null && adapter.isSelectionMode()) {
                                    adapter.deleteSelected();
                                }
                                break;
                            case 138:
                                if (adapter != null) {
                                    // Same collapse as in onResume.
                                    int lastPosition = adapter.getExpandedPosition();
                                    adapter.setExpandedPosition(-1);
                                    adapter.notifyItemChanged(lastPosition);
                                }
                                break;
                            case 112:
                                FirebaseEventTracker.getInstance(mContext).logEvent("详情页点击拦截按键后进入最近通话记录","更改适配器中号码的拦截状态");
                                // A payload that is not a ContactsEntity throws
                                // ClassCastException. Rx then routes it to the error action below,
                                // which ends this subscription.
                                ContactsEntity contact = (ContactsEntity) message.obj;
                                updateBlockStatus(contact.get_id(), contact.getPhone(), contact.getBlock());
                                break;
                            default:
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

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRv.hasFixedSize();
        mRv.setLayoutManager(manager);
        adapter = new RecentsAdapter(mContext, callLogRepository, contactManager, getSubscriptions(), sharedPreferences);
        adapter.setListener(this);
        mRv.setAdapter(adapter);
        // The empty panel is shown until displayCallLogs finds rows.
        showNoData();
    }

    private void updateBlockStatus(long contactId, String number, String block) {
        // The repository is given the current callLogs, and the Boolean result is not used.
        addSubscription(contactManager.updateCallLogBlock(contactId, number, block, callLogs)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                    }
                }));
    }

    /**
     * Each of the three show methods leaves exactly one of the list, failure and empty views
     * visible.
     */
    public void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }


    public void showDataFail() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.VISIBLE);
    }

    protected void showData() {
        mRv.setVisibility(View.VISIBLE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(CallLogEntity callLog, int position) {
        if (adapter != null) {
            // In selection mode a tap toggles the row's selection. The fragment posts 132 when
            // every row is selected and 133 when none is. For example, with 5 rows, selecting the
            // fifth makes 5 == 5 and posts 132, while counts from 1 to 4 post nothing.
            if (adapter.isSelectionMode()) {
                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录处于编辑状态下","点击子item设置选中或未选中");
                callLog.setSelect(!callLog.isSelect());
                adapter.updateSelection(callLog);
                adapter.notifyItemChanged(position);
                if (adapter.getSelectedEntities().size() == adapter.getItemCount()) {
                    EventBus.getInstance().post(new EventMessage(132));
                } else if (adapter.getSelectedEntities().size() == 0) {
                    EventBus.getInstance().post(new EventMessage(133));
                }
            } else {
                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录正常状态下","点击子item展开下级详情");
                // Tapping the expanded row collapses it. Tapping another row expands that row and
                // redraws the previously expanded one. For example, if row 2 is expanded and row 4
                // is tapped, expanded becomes 4 and rows 2 and 4 are redrawn.
                if (adapter.getExpandedPosition() == position) {
                    adapter.setExpandedPosition(-1);
                    adapter.notifyItemChanged(position);
                } else {
                    int lastPosition = adapter.getExpandedPosition();
                    adapter.setExpandedPosition(position);
                    adapter.notifyItemChanged(lastPosition);
                    adapter.notifyItemChanged(position);
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onItemLongClick(CallLogEntity callLog, int position) {
        if (adapter != null) {
            // Only the first long press enters selection mode and posts 101. Later long presses
            // while already in selection mode do nothing.
            if (!adapter.isSelectionMode()) {
                adapter.setSelectionMode(true);
                FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","长按进入编辑状态");
                EventBus.getInstance().post(new EventMessage(101));
            }
        }
    }

    @Override
    public void onDetailClick(CallLogEntity callLog, int position) {
        FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录","点击详情按钮");
        Intent intent = new Intent(mContext, ContactDetailActivity.class);
        intent.putExtra("from", RecentsFragment.class.getSimpleName());
        // A non-negative contact id is passed on with the number. Otherwise a ContactsEntity is
        // built from the call log fields, with id -1, and sent as the "contact" extra.
        if (callLog.getContactId() >= 0) {
            intent.putExtra("contact_id", callLog.getContactId());
            intent.putExtra("tel_number", callLog.getNumber());
        } else {
            intent.putExtra("contact_id", -1);
            //将一个CallLogEntity转为一个ContactsEntity
            ContactsEntity contact = new ContactsEntity();
            contact.setAvatarUri(null);
            contact.setPinyin("");
            contact.setFirstLetter("");
            contact.setSelect(false);
            contact.setBlock(callLog.getBlock());
            contact.setName(callLog.getName());
            contact.set_id(-1);
            contact.setPhone(callLog.getNumber());
            // The numeric number type is turned into a string by concatenation.
            contact.setType(callLog.getNumber_type() + "");
            intent.putExtra("tel_number", callLog.getNumber());
            intent.putExtra("contact", contact);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onSendMessageClick(CallLogEntity callLog, int position) {
        //进入短信详情界面
        long threadId = SmsThreadUtils.getOrCreateThreadId(mContext, callLog.getNumber());
        // The number and name are stored in the static fields before the message screen starts.
        // The thread id is looked up, or created, for that number.
        lastContactNumber = callLog.getNumber();
        lastContactName = callLog.getName();
        MessageListActivity.start(mContext, threadId, -1L, null, true);
        // Any exception here, such as getActivity() returning null, is caught and printed, so the
        // 126 event below is still posted.
        try {
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getInstance().post(new EventMessage(126));
    }
}
