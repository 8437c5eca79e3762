/*
 * onCreate first settles threadId, which must be known before the conversation query, the
 * MessageThread and the loader are built. It then loads the Conversation once for the title,
 * avatar and recipient numbers, marks the thread read, and hands conversation and thread to the
 * ComposeView. A CursorLoader feeds the thread's SMS rows into MessageAdapter, and each load
 * scrolls to the newest. The activity also acts as the compose view's RecipientProvider and
 * ActivityLauncher, and passes every activity result back to it.
 */
package com.mellania.QKSMS.ui.messagelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.mellania.QKSMS.ui.view.ComposeView;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ActivityLauncher;
import app.quasavel.ui.Conversation;
import app.quasavel.ui.DateFormatter;
import app.quasavel.ui.DisplayUtils;
import app.quasavel.ui.LinkifyUtils;
import app.quasavel.ui.MessageThread;
import app.quasavel.ui.RecipientProvider;
import app.quasavel.ui.SmsConfig;
import app.quasavel.ui.SmsThreadUtils;
import app.quasavel.ui.TransparentFragmentActivity;

/**
 * One thread's messages, oldest first, with a reply box. Opened with a thread id (start), or with
 * an sms:/smsto:/mms:/mmsto: address, whose thread is found or made.
 */
public class MessageListActivity extends TransparentFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        RecipientProvider, ActivityLauncher, View.OnClickListener {

    /**
     * MessageAdapter reads these columns by index: 1 body, 2 date, 3 type, 4 status. Changing
     * their order breaks the binding.
     */
    private static final String[] PROJECTION = {Telephony.Sms._ID, Telephony.Sms.BODY, Telephony.Sms.DATE,
            Telephony.Sms.TYPE, Telephony.Sms.STATUS};

    private long threadId;
    private String address;
    private Conversation conversation;
    private MessageAdapter adapter;
    private RecyclerView messagesList;
    private ComposeView composeView;

    /**
     * Opens the thread. Every caller passes rowId -1, highlight null and showImmediate true.
     */
    public static void start(Context context, long threadId, long rowId, String highlight, boolean showImmediate) {
        // Only threadId goes into the Intent; rowId, highlight and showImmediate are not read.
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, such as a service
        // or receiver.
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("thread_id", threadId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_message_list, (FrameLayout) findViewById(R.id.content_frame));
        Intent intent = getIntent();
        // 0 when the extra is absent, as when the screen is opened from an sms: link.
        threadId = intent.getLongExtra("thread_id", 0);
        if (intent.getData() != null) {
            // sms:123, smsto:123,456 or sms:123?body=...
            address = intent.getData().getSchemeSpecificPart().split("\\?")[0].replace("//", "");
            // A thread id passed in the extra wins; the address then only serves as a fallback for
            // the title and for recipient numbers.
            if (threadId == 0 && !TextUtils.isEmpty(address)) {
                threadId = SmsThreadUtils.getOrCreateThreadId(this, address);
            }
        }
        // Null when no conversation row matches threadId. The title then falls back to the
        // address, which may itself be null.
        conversation = loadConversation();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.call_sms).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(conversation != null ? conversation.getRecipients().join(", ") : address);
        // The avatar is set only for one-to-one threads; groups keep the layout's default image.
        if (conversation != null && conversation.getRecipients().size() == 1) {
            Drawable avatar = conversation.getRecipients().get(0).getAvatar(this, null);
            if (avatar != null) {
                ((CircleImageView) findViewById(R.id.avatar_sms)).setImageDrawable(avatar);
            }
        }

        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps short threads against the bottom, beside the compose box.
        layoutManager.setStackFromEnd(true);
        messagesList = (RecyclerView) findViewById(R.id.messages_list);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setAdapter(adapter);

        MessageThread thread = new MessageThread(this, threadId);
        // Runs every time the activity is created, including after a rotation.
        thread.markAsRead();
        composeView = (ComposeView) findViewById(R.id.compose_view);
        composeView.setup(conversation, thread);
        composeView.setActivityLauncher(this);
        composeView.setRecipientProvider(this);
        composeView.setLabel("MessageList");

        // initLoader reuses an existing loader with id 0 after a configuration change instead of
        // starting a new query.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Looks up the conversation row whose _id is threadId. It returns null for a null cursor or
     * when there is no row, and closes the cursor in finally even if fromCursor throws.
     */
    private Conversation loadConversation() {
        Cursor cursor = getContentResolver().query(SmsConfig.CONVERSATION_URI, Conversation.PROJECTION,
                "_id=?", new String[]{String.valueOf(threadId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? Conversation.fromCursor(this, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public String[] getRecipientNumbers() {
        // Conversation recipients come first. Without them the raw address is split on commas and
        // semicolons, so "123,456;789" gives three numbers. The result is null when neither is
        // known.
        if (conversation != null && !conversation.getRecipients().isEmpty()) {
            String[] numbers = new String[conversation.getRecipients().size()];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = conversation.getRecipients().get(i).getNumber();
            }
            return numbers;
        }
        return address == null ? null : address.split("[,;]");
    }

    @Override
    public void onClick(View v) {
        // Only the first number is called, even in a group thread.
        if (v.getId() == R.id.call_sms) {
            String[] numbers = getRecipientNumbers();
            if (numbers != null && numbers.length > 0) {
                DisplayUtils.callNumber(this, numbers[0]);
            }
        } else {
            // The only other view that gets this listener is the back icon.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the compose view receives the results of activities it launched
        // through this activity.
        composeView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        composeView.release();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows are selected by thread_id; ascending date puts the newest message last, at the
        // bottom.
        return new CursorLoader(this, Telephony.Sms.CONTENT_URI, PROJECTION, "thread_id=?",
                new String[]{String.valueOf(threadId)}, "date ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
        // After each load the list scrolls to the last row, so a new incoming or sent message
        // comes into view. An empty cursor gives -1 and no scroll.
        int position = adapter.getItemCount() - 1;
        if (position >= 0) {
            messagesList.scrollToPosition(position);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader owns the cursor, so it is only dropped here and not closed, which stops the
        // adapter from reading it after the loader closes it.
        adapter.changeCursor(null);
    }

    /**
     * Received messages on the left, the rest (sent, queued, failed) on the right with their state.
     */
    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        private final Context context;
        private Cursor cursor;

        MessageAdapter(Context context) {
            this.context = context;
        }

        void changeCursor(Cursor cursor) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A missing or closed cursor counts as empty, so no position is ever read from it.
            return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            cursor.moveToPosition(position);
            // Inbox rows get view type 0 and the receive layout; every other type gets 1 and the
            // send layout.
            return cursor.getInt(3) == Telephony.Sms.MESSAGE_TYPE_INBOX ? 0 : 1;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.sms_detail_item_receive : R.layout.sms_detail_item_send;
            return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            cursor.moveToPosition(position);
            // A null body is shown as an empty string.
            holder.textView.setText(cursor.getString(1) == null ? "" : cursor.getString(1));
            LinkifyUtils.linkifyText(holder.textView);
            holder.dateView.setText(DateFormatter.formatRelativeDateTime(context, cursor.getLong(2)));
            int type = cursor.getInt(3);
            int status = cursor.getInt(4);
            // The flags are worked out independently. Outbox or queued shows the spinner. A failed
            // type or failed status shows the failure icon. Delivered shows only for complete
            // status without failure, so SENT with COMPLETE shows delivered, while FAILED with
            // COMPLETE shows only the failure icon.
            boolean pending = type == Telephony.Sms.MESSAGE_TYPE_OUTBOX || type == Telephony.Sms.MESSAGE_TYPE_QUEUED;
            boolean failed = type == Telephony.Sms.MESSAGE_TYPE_FAILED || status == Telephony.Sms.STATUS_FAILED;
            holder.sending.setVisibility(pending ? View.VISIBLE : View.GONE);
            holder.failed.setVisibility(failed ? View.VISIBLE : View.GONE);
            holder.delivered.setVisibility(!failed && status == Telephony.Sms.STATUS_COMPLETE ? View.VISIBLE : View.GONE);
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView textView;
            final TextView dateView;
            final View sending;
            final ImageView delivered;
            final ImageView failed;

            /**
             * Used with both layouts, so each layout must contain all five ids; a missing one
             * leaves its field null.
             */
            Holder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text_view);
                dateView = (TextView) itemView.findViewById(R.id.date_view);
                sending = itemView.findViewById(R.id.pb_send_loading);
                delivered = (ImageView) itemView.findViewById(R.id.delivered_indicator);
                failed = (ImageView) itemView.findViewById(R.id.details_indicator);
            }
        }
    }
}
