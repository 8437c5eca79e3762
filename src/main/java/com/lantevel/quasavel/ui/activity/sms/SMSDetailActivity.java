/*
 * Shows one SMS conversation, named by the "smsNumber" intent extra, and lets the user reply,
 * resend a failed message or delete one. initData reads the extras and starts lookups for the
 * contact's name, numbers and photo. It then builds the list, subscribes to the event bus and
 * loads the thread; every query runs through ResponseTransformers.ioToMain and is registered with
 * addSubscription. A reply becomes a row with status 888, and its adapter position is recorded in
 * sendPositions and passed to SmsRepository.sendSms; event 121 then stores the sent text and
 * pushes each recorded status to its row. Both row removal paths shift the recorded positions
 * above the removed row down by one, so they keep matching the adapter.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.adapter.SmsDetailAdapter;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.CustomDialog;
import app.quasavel.ui.DisplayUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.ResponseTransformers;
import rx.functions.Action1;
import rx.Subscriber;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ScreenResizer;
import app.quasavel.ui.SmsEntity;
import app.quasavel.ui.SmsRepository;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Receives row taps and long presses from SmsDetailAdapter through the listener set in
 * setupRecyclerView.
 */
public class SMSDetailActivity extends InjectedActivity implements SmsDetailAdapter.ItemListener {

    private static final String TAG = SMSDetailActivity.class.getSimpleName();
    /**
     * Filled by injectComponents; contactQuery is only handed to contactsManager.loadContact.
     */
    @Inject public QuasaVelRepository contactQuery;
    @Inject public ContactsRepository contactsManager;

    @Inject public SmsRepository smsRepository;

    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.avatar_sms) CircleImageView mAvatarSms;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.call_sms) ImageView mCallSms;
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.compose_reply_text) AppCompatEditText mComposeReplyText;
    @BindView(R.id.attachment_panel) LinearLayout mAttachmentPanel;
    @BindView(R.id.compose_icon) ImageView mIvSend;

    public static int requestCode = 1005;

    /**
     * Address of the conversation. The number picker can replace it with one of phoneNumbers, and
     * later refreshes, event filtering and sends then use the replacement.
     */
    private String phoneNumber;
    /**
     * Service center from the optional "smsServer" extra, null when absent; it is used for sends
     * and stored messages.
     */
    private String serverName;
    /**
     * Name from "smsName" or from loadContactName. It drives the title and is one of the
     * conditions for showing the number picker.
     */
    private String mName;
    /**
     * Set only when the contact's phone string holds ';', so a contact with one number leaves it
     * null and no picker is shown.
     */
    private String[] phoneNumbers;

    private List<SmsEntity> messageList;
    private SmsDetailAdapter adapter;
    private Subscription messagesSubscription;
    private Subscription latestMessageSubscription;
    /**
     * Tracks the attachment panel so each paper clip tap flips its visibility.
     */
    private boolean attachmentPanelOpen;
    /**
     * Holds the trimmed compose text of the latest send attempt.
     */
    private String messageBody;
    /**
     * Maps an adapter position of an outgoing message to the status pushed to the adapter on event
     * 121. It is static, so every instance shares it. onResume sets it to this screen's
     * sendPositions, and onDestroy sets it to null only while it is still this screen's.
     */
    public static Map<Integer, Integer> pendingSendPositions;
    /**
     * This instance's position-to-status map, reached by other code through pendingSendPositions
     * while this screen is resumed.
     */
    private final Map<Integer, Integer> sendPositions = new HashMap<>();
    private boolean loadingMessages;
    /**
     * Kept in fields so the dialogs' own click listeners can cancel them.
     */
    private CustomDialog numberPickerDialog;
    private CustomDialog resendDialog;

    @Override public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_sms_detail;
    }

    /**
     * Order matters: readIntentExtras sets phoneNumber, which event filtering and loadMessages
     * read, and setupRecyclerView creates the adapter that loadMessages fills.
     */
    @Override public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("短信详情界面", "显示");
        readIntentExtras();
        setupRecyclerView();
        subscribeEvents();
        loadMessages();
    }

    @Override protected void onResume() {
        super.onResume();

        // The same map on every resume keeps the positions recorded before the pause.
        pendingSendPositions = sendPositions;
        setupComposeWatcher();
    }

    /**
     * Only beforeTextChanged sets ic_send_no, and the two later callbacks set ic_send, so any
     * edit, even one that empties the field, ends with ic_send shown.
     */
    private void setupComposeWatcher() {
        mComposeReplyText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mIvSend.setImageResource(R.mipmap.ic_send_no);
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIvSend.setImageResource(R.mipmap.ic_send);
            }

            @Override public void afterTextChanged(Editable s) {
                mIvSend.setImageResource(R.mipmap.ic_send);
            }
        });
    }

    /**
     * Loads every stored message of the thread for phoneNumber into the adapter.
     */
    private void loadMessages() {
        if (messagesSubscription != null && messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }
        loadingMessages = true;
        messagesSubscription = smsRepository.querySmsByNumber(phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber() {
                    @Override public void onNext(Object o) {
                        showMessages((List<SmsEntity>) o);
                    }

                    // onStart runs when subscribe is called, before any result arrives, so rows
                    // already present are cleared and the result replaces them.
                    @Override public void onStart() {
                        super.onStart();
                        System.out.println("SMSDetailActivity.onStart----------->");

                        if (adapter != null) {
                            adapter.clearItems();
                        }
                    }

                    @Override public void onCompleted() {
                        loadingMessages = false;
                    }

                    @Override public void onError(Throwable e) {
                        loadingMessages = false;
                        System.out.println("SMSDetailActivity.onError---->" + e.getMessage());
                    }

                    public void showMessages(List<SmsEntity> list) {
                        System.out.println("SMSDetailActivity.onNext" + list.size());

                        adapter.prependItems(list);
                        // The list is vertical and not reversed, so the newest row is last; with
                        // 12 rows this scrolls to index 11.
                        mRv.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
        addSubscription(messagesSubscription);
    }

    /**
     * Event 120 (an SMS from message.text) appends this thread's newest message and marks it read. Event 121 stores a
     * message whose body is message.text and whose status is message.arg, then pushes every
     * pending status to its row. Errors are only printed.
     */
    private void subscribeEvents() {
        // Delivered on the main thread because the handler touches the adapter and the
        // RecyclerView.
        addSubscription(EventBus.getInstance()
                .observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override public void call(Object o) {
                        EventMessage message = (EventMessage) o;
                        switch (message.what) {
                            case 120:
                                // PhoneNumberUtils.compare matches numbers written in different
                                // formats. An event with a null text is not filtered and refreshes
                                // this thread too.
                                if (message.text != null && !PhoneNumberUtils.compare(message.text, phoneNumber))
                                    break;
                                FirebaseEventTracker.getInstance(SMSDetailActivity.this).logEvent("短信详情界面", "刷新短信列表");
                                // Appends only the newest message instead of reloading the thread,
                                // then marks the thread read.
                                loadLatestMessage();
                                markConversationRead(phoneNumber);
                                break;
                            case 121:
                                // Stored under the screen's phoneNumber and serverName; the body
                                // comes from the event, not from the compose field.
                                insertSms(phoneNumber, serverName, message.text, message.arg);

                                if (adapter != null) {
                                    // Each key must still point at the same row. Removals go
                                    // through resendMessage and onItemLongClick, which drop the
                                    // removed row's key and shift the keys above it.
                                    for (Map.Entry<Integer, Integer> entry : pendingSendPositions.entrySet()) {
                                        // The loop reads no field of the event: each recorded
                                        // position gets its stored status again.
                                        adapter.updateStatus(entry.getKey(), entry.getValue());
                                        System.out.println("SMSDetailActivity.call---->" + entry.getKey() + "======" + entry.getValue());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override public void call(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Event 119 is posted only on completion. Errors are swallowed, so a failed update posts
     * nothing.
     */
    private void markConversationRead(String phoneNumber) {
        addSubscription(smsRepository.markSmsAsReadByNumber(phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<Integer>() {
                    @Override public void onNext(Integer integer) {
                        handleMarkResult(integer);
                    }

                    @Override public void onCompleted() {
                        // Other bus subscribers get event 119; the switch in subscribeEvents
                        // ignores it.
                        EventBus.getInstance().post(new EventMessage(119));
                    }

                    @Override public void onError(Throwable e) {

                    }

                    public void handleMarkResult(Integer updatedRows) {

                    }
                }));
    }

    /**
     * Fetches one message for phoneNumber through querySingleSms and appends it as the last row.
     */
    private void loadLatestMessage() {
        if (latestMessageSubscription != null && latestMessageSubscription.isUnsubscribed()) {
            latestMessageSubscription.unsubscribe();
        }
        latestMessageSubscription = smsRepository.querySingleSms(phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<SmsEntity>() {
                    @Override public void onNext(SmsEntity sms) {
                        appendLatestMessage(sms);
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    public void appendLatestMessage(SmsEntity sms) {
                        // A null message or a missing adapter leaves the list as it is.
                        if (sms != null && adapter != null) {
                            adapter.addItem(sms);
                            mRv.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
        addSubscription(latestMessageSubscription);
    }

    private void setupRecyclerView() {
        //对于RecyclerView我们使用LinearLayoutManager进行布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.hasFixedSize();
        // Vertical and not reversed: index 0 is the top row and the newest row is at the bottom,
        // which is why each update scrolls to getItemCount() - 1.
        mRv.setLayoutManager(layoutManager);

        // The adapter reports taps and long presses back to this activity through setListener.
        adapter = new SmsDetailAdapter(this, messageList);
        adapter.setListener(this);
        mRv.setAdapter(adapter);
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        // Without a "smsNumber" extra nothing here runs: phoneNumber stays null and no title or
        // avatar is set.
        if (intent != null && intent.hasExtra("smsNumber")) {
            phoneNumber = intent.getStringExtra("smsNumber");

            mName = intent.getStringExtra("smsName");
            // The name lookup and the contact-number lookup run only when no "smsName" extra came
            // in. So only then can phoneNumbers, and with it the number picker, be filled.
            if (mName == null) {
                addSubscription(smsRepository.loadContactName(phoneNumber)
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber<String>() {
                            @Override public void onNext(String name) {
                                applyContactName(name);
                            }

                            @Override public void onCompleted() {

                            }

                            @Override public void onError(Throwable e) {

                            }

                            public void applyContactName(String name) {
                                mName = name;
                                // The title was already set to the number at the end of
                                // readIntentExtras; a found name replaces it.
                                if (mName != null) {
                                    updateTitle();
                                }
                            }
                        }));

                loadContactPhones();
            }

            if (intent.hasExtra("smsServer")) {
                serverName = intent.getStringExtra("smsServer");
            }

            updateTitle();

            loadAvatar();
        }
    }

    private void loadContactPhones() {
        addSubscription(contactsManager.loadContact(phoneNumber, contactQuery)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<ContactsEntity>() {
                    @Override public void onNext(ContactsEntity entity) {
                        handleContact(entity);
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    public void handleContact(ContactsEntity entity) {
                        // For "a;b;c" the split gives three entries, and the picker offers the
                        // first two. A string without ';' leaves phoneNumbers unchanged.
                        if (entity.getPhone().contains(";")) {
                            phoneNumbers = entity.getPhone().split(";");
                        }
                    }
                }));
    }

    private void loadAvatar() {
        addSubscription(smsRepository.loadContactPhoto(phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<Drawable>() {
                    @Override public void onNext(Drawable drawable) {
                        showAvatar(drawable);
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    public void showAvatar(Drawable drawable) {
                        // A null photo keeps the CircleImageView's current image.
                        if (drawable != null) {
                            mAvatarSms.setImageDrawable(drawable);
                        }
                    }
                }));
    }

    private void updateTitle() {
        // A name that Check.isEmpty rejects falls back to showing the number.
        if (!Check.isEmpty(mName)) {
            mTvTitle.setText(mName);
        } else {
            mTvTitle.setText(phoneNumber);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind creates SMSDetailActivity_ViewBinding, which fills the @BindView fields
        // and routes clicks on six views to onViewClicked.
        ButterKnife.bind(this);
        ScreenResizer.assist(this);
    }

    @OnClick({ R.id.iv_back, R.id.call_sms,
        R.id.paper_clip, R.id.compose_icon, R.id.attach, R.id.camera })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.call_sms:
                DisplayUtils.callNumber(SMSDetailActivity.this, phoneNumber);
                break;

            case R.id.paper_clip:
                // Each tap flips the panel between VISIBLE and GONE.
                if (!attachmentPanelOpen) {
                    mAttachmentPanel.setVisibility(View.VISIBLE);
                    attachmentPanelOpen = true;
                } else {
                    mAttachmentPanel.setVisibility(View.GONE);
                    attachmentPanelOpen = false;
                }
                break;

            // These two ids arrive only from the number picker, whose listeners set phoneNumber
            // and then call onViewClicked; they then take the send path below.
            case R.id.tv_number1:
            case R.id.tv_number2:
            case R.id.compose_icon:
                FirebaseEventTracker.getInstance(this).logEvent("短信详情界面", "回复短信");
                PhoneUtils.requestDefaultSms(this);
                // From KitKat on, only the default SMS app may write to the SMS provider. So the
                // rest of the send path runs only when this package holds that role; otherwise the
                // click ends after the request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this))) {
                    //send message
                    if (view.getId() == R.id.compose_icon && mName != null && phoneNumbers != null && phoneNumbers.length > 1) {
                        //检查联系人是否有多个号码,如果有,则同一个显示
                        try {
                            FirebaseEventTracker.getInstance(this).logEvent("短信详情界面", "选择具体号码");
                            // Only the first two numbers are offered. Nothing is sent until a
                            // number is picked; the pick comes back here to send to that number.
                            numberPickerDialog = new CustomDialog.Builder(this).setHeightDp(155)
                                    .setWidthDp(270)
                                    .setCancelable(true)
                                    .setThemeResId(R.style.Theme_Light_Dialog)
                                    .setLayoutRes(R.layout.dialog_select_number_send_sms)
                                    .setText(R.id.tv_number1, phoneNumbers[0])
                                    .setText(R.id.tv_number2, phoneNumbers[1])
                                    .setOnClickListener(R.id.tv_number1, new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            phoneNumber = phoneNumbers[0];
                                            numberPickerDialog.cancel();
                                            onViewClicked(v);
                                        }
                                    })
                                    .setOnClickListener(R.id.tv_number2, new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            phoneNumber = phoneNumbers[1];
                                            numberPickerDialog.cancel();
                                            onViewClicked(v);
                                        }
                                    })
                                    .build();
                            numberPickerDialog.show();
                            return;
                        } catch (Exception e) {
                            // If building or showing the picker throws, the first number is used
                            // and the send goes on without a choice.
                            phoneNumber = phoneNumbers[0];
                            e.printStackTrace();
                        }
                    }

                    messageBody = mComposeReplyText.getText().toString().trim();
                    // Text that is empty or only whitespace after trim() sends nothing and leaves
                    // the field as it is.
                    if (messageBody == null || messageBody.length() <= 0) { return; }
                    //fake outgoing message
                    SmsEntity sms = new SmsEntity();
                    sms.setName(mName);
                    sms.setAddress(phoneNumber);
                    sms.setBody(messageBody);
                    sms.setServiceCenter(serverName);

                    // Only hour and minute are kept, for example 14:05, formatted in the device's
                    // default time zone.
                    String date = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
                    sms.setDate(date);
                    sms.setType(Telephony.Sms.MESSAGE_TYPE_SENT);
                    // The row starts at 888, and the same value is recorded below for its
                    // position.
                    sms.setStatus(888);

                    // The position returned by addItem is both the key in pendingSendPositions and
                    // the first argument of sendSms.
                    int pos = adapter.addItem(sms);
                    pendingSendPositions.put(pos, 888);

                    smsRepository.sendSms(pos, this, phoneNumber, serverName, messageBody);
                    mComposeReplyText.setText(null);
                    // Must follow setText(null): clearing the field fires the watcher, which
                    // leaves ic_send showing.
                    mIvSend.setImageResource(R.mipmap.ic_send_no);

                    mRv.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have published its own map in onResume; the identity check
        // leaves that map in place.
        if (pendingSendPositions == sendPositions) pendingSendPositions = null;
    }

    @Override public void onItemClick(final SmsEntity sms, final int position) {
        FirebaseEventTracker.getInstance(this).logEvent("短信详情界面", "点击短信条目");
        // Only rows whose status is Telephony.Sms.STATUS_FAILED react, by asking for confirmation
        // before resending.
        if (sms.getStatus() == Telephony.Sms.STATUS_FAILED) {
            try {
                resendDialog = new CustomDialog.Builder(this).setHeightDp(155)
                        .setWidthDp(270)
                        .setCancelable(true)
                        .setThemeResId(R.style.Theme_Light_Dialog)
                        .setLayoutRes(R.layout.dialog_confirm_sms_layout)
                        .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                FirebaseEventTracker.getInstance(SMSDetailActivity.this)
                                        .logEvent("短信详情界面错误短信重发", "点击取消");
                                resendDialog.cancel();
                            }
                        }).setOnClickListener(R.id.tv_ensure, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                FirebaseEventTracker.getInstance(SMSDetailActivity.this)
                                        .logEvent("短信详情界面错误短信重发", "点击确定");
                                // Resends before closing the dialog, using the position the
                                // adapter reported for the tapped row.
                                resendMessage(sms, position);
                                resendDialog.cancel();
                            }
                        })
                        .build();
                resendDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The failed row is removed and then re-added at the end as a fresh send. Its failed stored copy
     * is deleted through deleteFailedSms.
     */
    private void resendMessage(SmsEntity sms, int position) {

        if (adapter != null) {
            adapter.removeItem(position);
            // Example for both removal paths: with recorded keys 2, 5 and 7, removing row 5 drops
            // key 5 and moves 7's status to key 6, while key 2 stays.
            if (pendingSendPositions != null && pendingSendPositions.size() > 0) {
                pendingSendPositions.remove(position);
                // Keys above the removed row are gathered first because changing the map while
                // iterating its entrySet would throw ConcurrentModificationException.
                List<Integer> list = new ArrayList<>();
                for (Map.Entry<Integer, Integer> entry : pendingSendPositions.entrySet()) {
                    Integer key = entry.getKey();
                    if (key > position) {
                        list.add(key);
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    Integer key = list.get(i);
                    // Each gathered key k moves to k - 1; its old entry is removed after the value
                    // is copied.
                    pendingSendPositions.put(key - 1, pendingSendPositions.get(key));
                    pendingSendPositions.remove(key);
                }
            }
        }
        // The same entity object is reused: its status goes back to 888 and it is appended as the
        // last row, so its recorded position is the new one.
        sms.setStatus(888);

        int pos = adapter.addItem(sms);
        pendingSendPositions.put(pos, 888);

        // Address, service center and body come from the failed message itself, not from
        // phoneNumber or the compose field.
        smsRepository.sendSms(pos, this, sms.getAddress(), sms.getServiceCenter(), sms.getBody());

        mRv.scrollToPosition(adapter.getItemCount() - 1);

        // Removes the stored failed copy, matched by body and address; the returned count is not
        // used.
        deleteFailedCopy(sms.getBody(), sms.getAddress());
    }

    private void deleteFailedCopy(String body, String phoneNumber) {
        addSubscription(smsRepository.deleteFailedSms(body, phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1<Integer>() {
                    @Override public void call(Integer integer) {
                        onDeleteResult(integer);
                    }

                    public void onDeleteResult(Integer deletedRows) {

                    }
                }));
    }

    /**
     * Drops the row at once and deletes the stored message by its id; the positions above it are
     * realigned as in resendMessage.
     */
    @Override public void onItemLongClick(SmsEntity sms, int position) {
        FirebaseEventTracker.getInstance(this).logEvent("短信详情界面", "长按删除");
        if (adapter != null) {
            adapter.removeItem(position);
            if (pendingSendPositions != null && pendingSendPositions.size() > 0) {
                pendingSendPositions.remove(position);
                List<Integer> list = new ArrayList<>();
                for (Map.Entry<Integer, Integer> entry : pendingSendPositions.entrySet()) {
                    Integer key = entry.getKey();
                    if (key > position) {
                        list.add(key);
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    Integer key = list.get(i);
                    pendingSendPositions.put(key - 1, pendingSendPositions.get(key));
                    pendingSendPositions.remove(key);
                }
            }
        }

        // The returned count of deleted rows is passed to an empty handler.
        addSubscription(smsRepository.deleteSmsById(sms.getId())
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1<Integer>() {
                    @Override public void call(Integer integer) {
                        onDeleteResult(integer);
                    }

                    public void onDeleteResult(Integer deletedRows) {

                    }

                }));
    }

    /**
     * Saves a sent message with the given status through saveSentSms; only a non-null Uri posts
     * event 119.
     */
    private void insertSms(String number, String serviceCenter, String body, int status) {
        addSubscription(smsRepository.saveSentSms(number, serviceCenter, body, status)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1<Uri>() {
                    @Override public void call(Uri uri) {
                        onSmsInserted(uri);
                    }

                    public void onSmsInserted(Uri uri) {
                        if (uri != null) {
                            EventBus.getInstance().post(new EventMessage(119));
                        }

                    }
                }));
    }
}
