/*
 * Keeps the send button's look in step with the draft, and sends the draft through a Transaction.
 * Typing calls updateState through the text watcher. The attach button starts a picture picker
 * through the ActivityLauncher, and the result must be forwarded to handleActivityResult so the
 * shrunken picture becomes the attachment. setActivityLauncher and setRecipientProvider must run
 * before the buttons are used, because the picker and send use those fields without null checks. A
 * send clears the text and the attachment, then calls the OnSendListener.
 */
package com.mellania.QKSMS.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Transaction;
import com.stools.bluecallblocker.R;

import java.io.IOException;
import java.io.InputStream;

import app.quasavel.ui.ActivityLauncher;
import app.quasavel.ui.Conversation;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.MessageThread;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.RecipientProvider;
import app.quasavel.ui.SmsConfig;

/**
 * Message entry with a picture attachment and a send button. The message goes to the numbers of
 * the RecipientProvider through the send-message library (SMS, or MMS with a picture), into the
 * conversation given to setup or the recipients' thread.
 */
public class ComposeView extends LinearLayout implements View.OnClickListener, TextWatcher {
    /**
     * The request code that handleActivityResult recognises as this view's own picker.
     */
    private static final int REQUEST_IMAGE = 1002;

    private final EditText replyText;
    private final ImageView sendButton;
    private final TextView attachButton;
    private Conversation conversation;
    private MessageThread thread;
    private ActivityLauncher activityLauncher;
    private RecipientProvider recipientProvider;
    private OnSendListener onSendListener;
    private String label;
    /**
     * The picture to send, already scaled by loadImage; null means a plain text message.
     */
    private Bitmap attachment;

    public ComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_compose, this);
        replyText = (EditText) findViewById(R.id.compose_reply_text);
        sendButton = (ImageView) findViewById(R.id.compose_button);
        attachButton = (TextView) findViewById(R.id.attach);
        replyText.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        attachButton.setOnClickListener(this);
    }

    /**
     * The conversation replied to and its thread, or nulls for a new message.
     */
    public void setup(Conversation conversation, MessageThread thread) {
        this.conversation = conversation;
        this.thread = thread;
        updateState();
    }

    public void setActivityLauncher(ActivityLauncher activityLauncher) {
        this.activityLauncher = activityLauncher;
    }

    public void setRecipientProvider(RecipientProvider recipientProvider) {
        this.recipientProvider = recipientProvider;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * The screen's name in the send events.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Detaches the watcher so later text changes no longer call updateState, and drops the bitmap
     * reference.
     */
    public void release() {
        replyText.removeTextChangedListener(this);
        attachment = null;
    }

    /**
     * Takes the picture this view asked for; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE) {
            return false;
        }
        // A cancelled or empty pick leaves any earlier attachment in place, yet true is still
        // returned so the caller treats the request as handled.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            attachment = loadImage(data.getData());
            updateState();
        }
        return true;
    }

    /**
     * Puts the cursor at the end of the message, ready for typing.
     */
    public void resetCompose() {
        replyText.requestFocus();
        replyText.setSelection(replyText.length());
    }

    /**
     * The send button shows whether there is something to send.
     */
    public void updateState() {
        // Whitespace alone does not count: "   " with no picture shows the inactive icon.
        boolean ready = replyText.getText().toString().trim().length() > 0 || attachment != null;
        sendButton.setImageResource(ready ? R.mipmap.ic_send : R.mipmap.ic_send_no);
        attachButton.setTypeface(null, attachment != null ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (v == attachButton) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activityLauncher.startActivityForResult(intent, REQUEST_IMAGE);
        } else {
            send();
        }
    }

    private void send() {
        String body = replyText.getText().toString().trim();
        if (body.isEmpty() && attachment == null) {
            return;
        }
        String[] recipients = recipientProvider.getRecipientNumbers();
        // Only the first number is checked for emptiness; a null or empty array from the provider
        // ends the send with nothing sent.
        if (recipients == null || recipients.length == 0 || TextUtils.isEmpty(recipients[0])) {
            return;
        }
        PhoneUtils.requestDefaultSms(getContext());
        FirebaseEventTracker.getInstance(getContext()).logEvent(label, "send");
        Message message = new Message(body, recipients);
        if (attachment != null) {
            message.setImage(attachment);
        }
        // With no conversation given to setup, the library's NO_THREAD_ID is passed in place of a
        // thread id.
        long threadId = conversation != null ? conversation.getThreadId() : Transaction.NO_THREAD_ID;
        new Transaction(getContext(), SmsConfig.getSendSettings(getContext())).sendNewMessage(message, threadId);
        if (thread != null) {
            thread.markAsRead();
        }
        // Clearing the text fires afterTextChanged while the attachment is still set, so
        // updateState is called once more after the attachment is dropped.
        replyText.setText("");
        attachment = null;
        updateState();
        if (onSendListener != null) {
            // The listener gets the trimmed body, the same text that went into the message.
            onSendListener.onMessageSent(recipients, body);
        }
    }

    /**
     * The picture, made smaller until it fits the MMS size limit.
     */
    private Bitmap loadImage(Uri uri) {
        Bitmap bitmap;
        // An IOException while opening or reading the picture returns null, which
        // handleActivityResult then stores, replacing any earlier attachment.
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        long maxSize = SmsConfig.getMaxSize(getContext());
        // Each pass cuts both sides to 70 percent until the encoded bytes fit maxSize; for
        // example, a width of 1000 becomes 700, then 490, then 343. The width check stops the loop
        // at 1 pixel, and because 2 * 7 / 10 is 1 the width never reaches 0.
        while (bitmap != null && bitmap.getWidth() > 1 && Message.bitmapToByteArray(bitmap).length > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 7 / 10, Math.max(1, bitmap.getHeight() * 7 / 10), true);
        }
        return bitmap;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateState();
    }

    public interface OnSendListener {
        /**
         * After a message went out to these recipients with this text.
         */
        void onMessageSent(String[] recipients, String body);
    }
}
