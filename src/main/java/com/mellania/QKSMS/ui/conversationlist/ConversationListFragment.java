/*
 * Shows the SMS conversation list and drives its multi-select editing mode. A CursorLoader with id
 * 0 queries conversations, filtered by the stored preferences and sorted newest first, and each
 * result replaces the adapter's cursor. Any PreferenceHelper change or an EventBus message 136
 * restarts that loader. Selection state lives in the ConversationListAdapter: a long press turns
 * it on, taps toggle rows, and EventBus messages select all, clear, delete or leave editing mode.
 * The fragment posts its own messages when every row or no row is selected, and the allSelected
 * flag remembers a delete that covered the whole list until message 131 empties it.
 */
package com.mellania.QKSMS.ui.conversationlist;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import rx.functions.Action1;
import app.quasavel.ui.BaseFragment;
import app.quasavel.ui.Conversation;
import app.quasavel.ui.ConversationListAdapter;
import app.quasavel.ui.ConversationViewHolder;
import app.quasavel.ui.ConversationDeleteHelper;
import app.quasavel.ui.CursorUtils;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.PhoneNumberInfo;
import app.quasavel.ui.PreferenceHelper;
import app.quasavel.ui.SelectableCursorAdapter;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsConfig;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Observable;
import java.util.Observer;

/**
 * Lists SMS conversations newest first and runs selection mode from EventBus EventMessage codes.
 * Reloads whenever PreferenceHelper's change observable notifies.
 */
public class ConversationListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, SelectableCursorAdapter.ItemClickListener<Conversation>, SelectableCursorAdapter.SelectionListener, Observer {

    @BindView(R.id.conversations_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_state)
    View mEmptyState;
    @BindView(R.id.empty_state_icon)
    ImageView mEmptyStateIcon;
    @BindView(R.id.fl_first_into)
    FrameLayout mFlFirstInto;
    @BindView(R.id.tv_continue)
    TextView mTVContinue;
    protected ConversationListAdapter conversationAdapter;
    /**
     * Read only when the loader is created, so a change takes effect after the next
     * reloadConversations.
     */
    protected boolean showSpam = false;
    private SharedPreferences preferences;
    /**
     * A nonzero value is applied once after a load as a scroll target, clamped to the last row,
     * and then reset to 0.
     */
    private int mPosition;
    private LinearLayoutManager layoutManager;
    private boolean viewCreated = false;// 是否界面已经初始化过了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseEventTracker.getInstance(activity).logEvent("短信列表界面", "显示");
        FirebaseEventTracker.getInstance(activity).logEvent("自定义真活跃", "短信列表界面");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);// 默认的preference
        setHasOptionsMenu(true);
        // The adapter is built in onCreate rather than onCreateView, so it and its selection
        // outlive a destroyed and rebuilt view.
        initAdapter();
        // Subscribing here gives one subscription per fragment instance, however often the view is
        // recreated.
        subscribeEvents();
    }

    public void initAdapter() {
        conversationAdapter = new ConversationListAdapter(activity, true);
        conversationAdapter.setItemClickListener(this);
        conversationAdapter.setSelectionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversations, null);
        ButterKnife.bind(this, view);
        mRecyclerView.setHasFixedSize(true);
        // A new view needs its own layout manager; the old list keeps the previous one.
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(conversationAdapter);
        viewCreated = true;
        // Removed again in onDestroy. java.util.Observable ignores an observer that is already
        // registered, so a recreated view does not cause duplicate reloads.
        PreferenceHelper.ChangeObservable.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        super.loadData(view, savedInstanceState);
        reloadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 订阅事件  选择，长按之类的
     */
    private void subscribeEvents() {
        // Events are delivered on the main thread because every branch touches the adapter or
        // views. Each case reads the EventMessage what code, and codes not listed are ignored.
        addSubscription(EventBus.getInstance().observe(EventMessage.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                switch (((EventMessage) o).what) {
                    case 117:
                        // 删除
                        if (!conversationAdapter.isSelectionMode()) break; // only the page whose rows are selected
                        FirebaseEventTracker.getInstance(activity).logEvent("短信", "删除选中");
                        // The selected thread ids are handed to the delete confirmation before the
                        // selection is cleared below.
                        ConversationDeleteHelper.showDeleteConfirm((MainActivity) activity, conversationAdapter.getSelectedItems().keySet());
                        // Comparing the selected count with the item count records whether the
                        // delete covers the whole list. For example, 5 of 5 rows selected sets
                        // allSelected, while 4 of 5 does not. Message 131 consumes the flag.
                        if (conversationAdapter.getSelectedItems().size() == conversationAdapter.getItemCount()) {
                            allSelected = true;
                        }
                        conversationAdapter.clearSelection(true);
                        break;
                    case 115: // 选择全部
                        FirebaseEventTracker.getInstance(activity).logEvent("短信", "选中所有");
                        // Select-all and unselect-all act only in selection mode, and apply to
                        // every item that loadItems returns.
                        if (conversationAdapter != null && conversationAdapter.isSelectionMode()) {
                            conversationAdapter.setSelectionForItems(conversationAdapter.loadItems(), true);
                        }
                        break;
                    case 116: // 取消选择全部
                        FirebaseEventTracker.getInstance(activity).logEvent("短信", "取消选中所有");
                        if (conversationAdapter != null && conversationAdapter.isSelectionMode()) {
                            conversationAdapter.setSelectionForItems(conversationAdapter.loadItems(), false);
                        }
                        break;
                    case 114:
                        FirebaseEventTracker.getInstance(activity).logEvent("短信", "取消编辑状态");
                        if (conversationAdapter != null && conversationAdapter.isSelectionMode()) {
                            // Message 114 both clears the selection and leaves editing mode. Case
                            // 131 also posts it.
                            conversationAdapter.clearSelection(true);
                            conversationAdapter.setSelectionMode(false);
                        }
                        break;
                    case 131:
                        // Runs only after a delete that covered every row. The flag is reset
                        // first, so a repeated 131 does nothing. Then, if the cursor is still
                        // open, the adapter drops its items and cursor, redraws empty and posts
                        // 114 to leave editing mode.
                        if (allSelected) {
                            allSelected = false;
                            if (CursorUtils.isCursorOpen(conversationAdapter.getCursor())) {
                                conversationAdapter.clearItems();
                                conversationAdapter.releaseCursor();
                                conversationAdapter.notifyDataSetChanged();
                                EventBus.getInstance().post(new EventMessage(114));
                            }
                        }
                        break;
                    case 136:
                        reloadConversations();
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                logError(o);
            }

            public void logError(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }


    @Override
    public void onItemClick(Conversation conversation, View itemView) {
        FirebaseEventTracker.getInstance(activity).logEvent("短信列表界面", "点击子条目");
        if (conversationAdapter.isSelectionMode()) {
            // Selected rows are keyed by thread id. After a toggle, 132 is posted when the
            // selection covers every row and 133 when it becomes empty; counts in between post
            // nothing. With 3 rows, selecting the third posts 132, and deselecting the last one
            // posts 133.
            conversationAdapter.toggleSelection(conversation.getThreadId(), conversation);
            if (conversationAdapter.getSelectedItems().size() == conversationAdapter.getItemCount()) {
                EventBus.getInstance().post(new EventMessage(132));
            } else if (conversationAdapter.getSelectedItems().size() == 0) {
                EventBus.getInstance().post(new EventMessage(133));
            }
        } else {
            // Outside selection mode a tap opens the thread's messages. A failure in the
            // transition override below is only printed and does not stop the conversation from
            // being marked read.
            MessageListActivity.start(activity, conversation.getThreadId(), -1L, null, true);
            try {
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            conversation.markAsRead();
        }
    }

    @Override
    public void onItemLongClick(Conversation conversation, View itemView) {
        FirebaseEventTracker.getInstance(activity).logEvent("短信列表界面", "长按进入编辑状态");
        // A long press always turns on selection mode, toggles the pressed row and posts 113. With
        // a single conversation in the list, that one row is the whole list, so 132 follows at
        // once.
        conversationAdapter.setSelectionMode(true);
        conversationAdapter.toggleSelection(conversation.getThreadId(), conversation);
        FirebaseEventTracker.getInstance(activity).logEvent("短信界面", "长按进入编辑状态");
        EventBus.getInstance().post(new EventMessage(113));
        if (conversationAdapter.getSelectedItems().size() == conversationAdapter.getItemCount()) {
            EventBus.getInstance().post(new EventMessage(132));
        }
    }

    public void reloadConversations() {
        // restartLoader discards any current loader with id 0 and calls onCreateLoader again, so
        // the current preferences and showSpam are read. It uses the activity's loader manager,
        // not the fragment's.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver in onCreateView, so the shared observable stops calling back
        // into a destroyed fragment.
        PreferenceHelper.ChangeObservable.getInstance().deleteObserver(this);
        if (mRecyclerView != null) {
            try {
                // Each visible row that is a ConversationViewHolder is unbound from
                // PhoneNumberInfo as the fragment goes away.
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    View childAt = mRecyclerView.getChildAt(i);
                    RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(childAt);
                    if (childViewHolder instanceof ConversationViewHolder) {
                        PhoneNumberInfo.unbind((ConversationViewHolder) childViewHolder);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ids 0 and 2 build the same query: conversations filtered by preferences and
        // showSpam, newest first. Any other id yields no loader.
        if (id == 0 || id == 2) {
            // The blocked numbers from preferences serve as the selection arguments for the filter
            // built from the same preferences.
            return new CursorLoader(activity, SmsConfig.CONVERSATION_URI,
                    Conversation.PROJECTION,
                    PreferenceHelper.getConversationSelection(preferences, showSpam),
                    PreferenceHelper.getBlockedNumbers(preferences), "date DESC");
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onConversationsLoaded(loader, (Cursor) o);
    }

    public void onConversationsLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 0 || loader.getId() == 2) {
            if (conversationAdapter != null) {
                // Old items are cleared before the new cursor is set, and loadItems then rebuilds
                // them from it.
                conversationAdapter.clearItems();
                conversationAdapter.changeCursor(cursor);
                conversationAdapter.loadItems();
                if (mPosition != 0) {
                    mRecyclerView.scrollToPosition(Math.min(mPosition, cursor.getCount() - 1));
                    mPosition = 0;
                }
            }
            // The empty state is managed only once SettingsHelper reports the list as shown and
            // the first-run frame is hidden. It then appears when the cursor is null or has no
            // rows.
            if (SettingsHelper.isShow(activity)) { // 是否显示了
                if (mFlFirstInto.getVisibility() != View.VISIBLE) { // 没有显示那个设置的界面
                    mEmptyState.setVisibility(cursor != null && cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (conversationAdapter != null && (loader.getId() == 0 || loader.getId() == 2)) {
            // A CursorLoader closes its cursor on reset, so the adapter lets go of it here.
            conversationAdapter.changeCursor(null);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean selectionModeEnabled) {
        // Selection changes only invalidate the options menu, so the menu is rebuilt for the
        // current state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onItemSelected(long threadId) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onItemDeselected(long threadId) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void update(Observable o, Object arg) {
        reloadConversations();// 重新加载会话
    }

    /**
     * Set by delete message 117 when every row was selected, and cleared by message 131.
     */
    private boolean allSelected = false;
}
