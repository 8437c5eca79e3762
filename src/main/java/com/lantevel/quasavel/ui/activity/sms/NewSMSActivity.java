/*
 * Sends text messages to one recipient and shows each sent message in a list at once. The
 * recipient comes either from the address box or from the MainActivity picker result under request
 * code 1000. Each edit of the address box may start a contact-name lookup. Sending adds a row with
 * status 888, records that row's position in the shared positionMap and passes the same position
 * to smsModel.sendSms. Bus event 121 later saves the message and copies every tracked status into
 * the adapter, and event 120 appends the newest stored message. Deleting or resending a row shifts
 * the tracked positions so that the keys keep matching the rows.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.lantevel.quasavel.ui.adapter.SmsDetailAdapter;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.SmsEntity;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.CustomDialog;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.ScreenResizer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import app.quasavel.ui.SmsRepository;
import app.quasavel.ui.InjectedActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * 发送短信的界面
 */
public class NewSMSActivity extends InjectedActivity implements SmsDetailAdapter.ItemListener {

    private static final String TAG = NewSMSActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_address)
    AppCompatEditText mEtAddress;
    @BindView(R.id.iv_address)
    ImageView mIvAddress;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.compose_reply_text)
    AppCompatEditText mComposeReplyText;
    @BindView(R.id.compose_icon)
    ImageView mIvSend;

    /**
     * Recipient used for sending, saving and queries. It comes from the address box text, from the
     * picker result or from the number chooser dialog.
     */
    private String phoneNumber;
    /**
     * Name last shown in the address box for the chosen number. The address watcher compares the
     * box text to it, so showing a name does not overwrite phoneNumber.
     */
    private String mName;
    /**
     * Backing list shared with the adapter built in setupRecyclerView.
     */
    private List<SmsEntity> messages = new ArrayList<>();
    private String messageBody;
    private SmsDetailAdapter smsAdapter;
    /**
     * Static map from an adapter row position to a status value, starting at 888, for messages sent
     * from this screen. It is null before the first onResume; onResume sets it to this screen's
     * sentPositions, and onDestroy sets it to null while it is still this screen's.
     */
    public static Map<Integer, Integer> positionMap;
    /**
     * This instance's map, which onResume publishes through positionMap. Its keys are adapter
     * positions, so they must shift whenever a row above them is removed.
     */
    private final Map<Integer, Integer> sentPositions = new HashMap<>();
    /**
     * 是否有查询联系人的请求
     */
    private boolean isQueryInProgress = false;

    /**
     * Held in a field so that the dialog's own button listeners can cancel it.
     */
    private CustomDialog resendDialog;

    private CustomDialog selectNumberDialog;

    private List<Integer> selectedPositions;

    @Inject
    public SmsRepository smsModel;

    /**
     * 查询短信的订阅，用于取消订阅
     */
    private Subscription loadSubscription;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_sms;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Logs the screen view, then wires the message list, the bus listener and the address
        // watcher.
        FirebaseEventTracker.getInstance(this).logEvent("发送短信界面", "显示");

        selectedPositions = new ArrayList<>();

        setupRecyclerView();
        subscribeBusEvents();
        setupAddressWatcher();
    }


    /**
     * Receives EventMessage values on the main thread, so adapter and list changes run on the UI
     * thread. Codes other than 120 and 121 fall through the switch unhandled, and errors are only
     * printed.
     */
    private void subscribeBusEvents() {
        addSubscription(EventBus.getInstance()
                .observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        EventMessage message = (EventMessage) value;
                        switch (message.what) {
                            case 120:
                                FirebaseEventTracker.getInstance(NewSMSActivity.this).logEvent("发送短信界面", "刷新短信列表");
                                loadMessages();
                                break;
                            case 121:
                                // Event 121: the text and status from the event are written to the
                                // system store for the current number.
                                saveMessage(phoneNumber, null, message.text, message.arg);

                                // Each tracked position's status is pushed into the adapter, so a
                                // row added with 888 shows whatever value positionMap now holds
                                // for it.
                                if (smsAdapter != null) {
                                    Set<Map.Entry<Integer, Integer>> entrySet = positionMap.entrySet();
                                    for (Map.Entry<Integer, Integer> entry : entrySet)
                                    {
                                        smsAdapter.updateStatus(entry.getKey(),entry.getValue());
                                        System.out.println("SMSDetailActivity.call---->" + entry.getKey() + "======" + entry.getValue() );
                                    }
                                }


                                break;
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object value) {
                        logError((Throwable) value);
                    }

                    public void logError(Throwable e) {
                        e.printStackTrace();
                    }
                }));


    }

    /**
     * Builds a vertical top-to-bottom list whose adapter shares the messages list and reports
     * clicks and long clicks back to this activity.
     */
    private void setupRecyclerView() {
        final LinearLayoutManager manager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.hasFixedSize();
        mRv.setLayoutManager(manager);
        smsAdapter = new SmsDetailAdapter(this, messages);
        smsAdapter.setListener(this);

        mRv.setAdapter(smsAdapter);
    }

    /**
     * 在联系人地址输入时设置文本变化监听器
     */
    private void setupAddressWatcher() {
        mEtAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A lookup starts when the text has at least 5 characters, or when none is
                // running. For example, a 3-character edit while a lookup runs starts nothing, but
                // at 5 characters a new lookup starts anyway.
                if (arg0.length() >= 5 || !isQueryInProgress) {
                    // Cleared again in the lookup's onCompleted or onError.
                    isQueryInProgress = true;
                    Subscription subscription =
                            smsModel.loadContactName(mEtAddress.getText().toString().trim())
                                    .compose(ResponseTransformers.ioToMain())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onNext(Object value) {
                                            applyName((String) value);
                                        }

                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            // phoneNumber takes the trimmed text unless it is
                                            // the name shown for the chosen number, so other text
                                            // does not keep the last number that was entered.
                                            if (PhoneUtils.isPhoneNumber(mEtAddress.getText().toString().trim()) || !mEtAddress.getText().toString().trim().equals(mName)){
                                                phoneNumber = mEtAddress.getText().toString().trim();
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {
                                            isQueryInProgress = false;
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            isQueryInProgress = false;
                                            if (PhoneUtils.isPhoneNumber(mEtAddress.getText().toString().trim())){
                                                phoneNumber = mEtAddress.getText().toString().trim();
                                            }
                                        }

                                        // A non-null name replaces the number in the box. A null
                                        // name only records the text as the recipient when it is a
                                        // number.
                                        public void applyName(String name) {
                                            if (name != null) {
                                                if (PhoneUtils.isPhoneNumber(mEtAddress.getText().toString().trim())){
                                                    phoneNumber = mEtAddress.getText().toString().trim();
                                                }
                                                mName = name;
                                                // setText fires afterTextChanged again. The new
                                                // lookup's onStart then sees the box equal to mName
                                                // and, unless the name passes isPhoneNumber, keeps
                                                // phoneNumber as the number just recorded.
                                                mEtAddress.setText(name);
                                            } else {
                                                if (PhoneUtils.isPhoneNumber(mEtAddress.getText().toString().trim())){
                                                    phoneNumber = mEtAddress.getText().toString().trim();
                                                }
                                            }
                                        }

                                    });

                    // Registered through addSubscription like the activity's other Rx work.
                    addSubscription(subscription);
                }
            }
        });
    }


    /**
     * 查询当前与某人的最近一条短信
     */
    private void loadMessages() {
        // A query that is still running is cancelled first, so only the newest query adds its
        // result to the list.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = smsModel.querySingleSms(phoneNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object value) {
                        addMessage((SmsEntity) value);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // A non-null result is appended and the list scrolls to its last row; for
                    // example, with 4 rows it scrolls to position 3.
                    public void addMessage(SmsEntity message) {
                        if (message != null && smsAdapter != null) {
                            smsAdapter.addItem(message);
                            mRv.scrollToPosition(smsAdapter.getItemCount() - 1);
                        }
                    }
                });
        addSubscription(loadSubscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding through NewSMSActivity_ViewBinding fills the @BindView fields and routes the
        // four clickable ids to onViewClicked.
        ButterKnife.bind(this);
        ScreenResizer.assist(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same map on every resume keeps the positions tracked before the activity paused.
        positionMap = sentPositions;
        setupComposeWatcher();
    }

    /**
     * 短信发送框输入监听
     */
    private void setupComposeWatcher() {
        mComposeReplyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIvSend.setImageResource(R.mipmap.ic_send);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mIvSend.setImageResource(R.mipmap.ic_send_no);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mIvSend.setImageResource(R.mipmap.ic_send);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the map this instance published is cleared. If a newer instance already replaced
        // positionMap in its own onResume, that map stays.
        if (positionMap == sentPositions) positionMap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches the picker started from the iv_address click; a result without
        // data is ignored.
        if (requestCode == 1000 && data != null) {
            phoneNumber = data.getStringExtra("telNumber");
            if (phoneNumber.contains(";")){ //选择的号码中包含了多个
                // Only the first two numbers are offered. If the split yields fewer than two, for
                // example "123;" gives just "123", reading numbers[1] throws and the catch falls
                // back to the first number.
                final String[] numbers = phoneNumber.split(";");
                try {
                    FirebaseEventTracker.getInstance(this).logEvent("发送短信界面","选择具体号码");
                    selectNumberDialog = new CustomDialog.Builder(this)
                            .setHeightDp(155).setWidthDp(270)
                            .setCancelable(true)
                            .setThemeResId(R.style.Theme_Light_Dialog)
                            .setLayoutRes(R.layout.dialog_select_number_send_sms)
                            .setText(R.id.tv_number1, numbers[0])
                            .setText(R.id.tv_number2, numbers[1])
                            .setOnClickListener(R.id.tv_number1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Until a choice is made, phoneNumber still holds the whole
                                    // ';'-joined string from the result.
                                    phoneNumber = numbers[0];
                                    selectNumberDialog.cancel();
                                }
                            }).setOnClickListener(R.id.tv_number2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    phoneNumber = numbers[1];
                                    selectNumberDialog.cancel();
                                }
                            })
                            .build();
                    selectNumberDialog.show();
                }catch (Exception e){
                    phoneNumber = numbers[0];
                    e.printStackTrace();
                }
            }

            // The box shows the contact name when one came back, otherwise phoneNumber; either
            // setText also fires the address watcher.
            mName = data.getStringExtra("name");
            if (!Check.isEmpty(mName)) {
                mEtAddress.setText(mName);
            } else {
                mEtAddress.setText(phoneNumber);
            }
        }
    }

    @OnClick({R.id.iv_back,R.id.compose_button_background, R.id.iv_address, R.id.paper_clip })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.compose_button_background:
                FirebaseEventTracker.getInstance(this).logEvent("发送短信界面", "发送短信");
                PhoneUtils.requestDefaultSms(this);
                // requestDefaultSms runs first. On KitKat and later, the click then stops unless
                // this package is the system's default SMS package, so nothing is added or sent.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    String myPackageName = getPackageName();
                    if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
                        return;
                    }
                }
                messageBody = mComposeReplyText.getText().toString();
                // An empty compose box sends nothing and leaves the list unchanged.
                if (messageBody != null && messageBody.length() > 0) {
                    // 在发送消息之前更新本地UI
                    SmsEntity message = new SmsEntity();
                    message.setName(mName);
                    message.setAddress(phoneNumber);
                    message.setBody(messageBody);
                    // Only the hour and minute are stored for the row shown at once, e.g. 14:05.
                    message.setDate(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
                    message.setType(Telephony.Sms.MESSAGE_TYPE_SENT);
                    message.setStatus(888);
                    // addItem returns the new row's position, which becomes the key in positionMap
                    // and is also passed to sendSms.
                    final int currentPosition = smsAdapter.addItem(message);
                    positionMap.put(currentPosition,888);

                    // 发送消息事件
                    smsModel.sendSms(currentPosition,this, phoneNumber, null, messageBody);

                    // 清除编写框并滚动到最底部
                    mComposeReplyText.setText(null);
                    // Set after the clear, because setText(null) fires the compose watcher, which
                    // leaves ic_send showing.
                    mIvSend.setImageResource(R.mipmap.ic_send_no);
                    mRv.scrollToPosition(smsAdapter.getItemCount() - 1);
                }
                break;
            case R.id.iv_address:
                Intent intent = new Intent(this, MainActivity.class);
                // Opens MainActivity with extra current = 1; its result returns to
                // onActivityResult under code 1000.
                intent.putExtra("current",1);
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(final SmsEntity message, final int position) {
        FirebaseEventTracker.getInstance(this).logEvent("发送短信界面","点击短信条目");
        // Only messages whose status equals STATUS_FAILED open the resend dialog; other taps only
        // log the event.
        if (message.getStatus() == Telephony.TextBasedSmsColumns.STATUS_FAILED) {
            try {
                resendDialog = new CustomDialog.Builder(this)
                        .setHeightDp(155).setWidthDp(270)
                        .setCancelable(true)
                        .setThemeResId(R.style.Theme_Light_Dialog)
                        .setLayoutRes(R.layout.dialog_confirm_sms_layout)
                        .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirebaseEventTracker.getInstance(NewSMSActivity.this).logEvent("发送短信界面错误短信重发","点击取消");
                                resendDialog.cancel();
                            }
                        }).setOnClickListener(R.id.tv_ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirebaseEventTracker.getInstance(NewSMSActivity.this).logEvent("发送短信界面错误短信重发","点击确定");
                                resendMessage(message,position);
                                resendDialog.cancel();
                            }
                        })
                        .build();
                resendDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新发送失败的短信
     */
    private void resendMessage(SmsEntity message, int position) {
        if (smsAdapter != null){
            // The row is removed, and the tracked keys above it shift down as in onItemLongClick.
            // The message is then added again at the end with status 888 and a newly tracked
            // position, and its old stored copy is deleted by id.
            smsAdapter.removeItem(position);
            if (positionMap != null && positionMap.size() > 0){
                positionMap.remove(position);
                List<Integer> list = new ArrayList<>();
                for (Map.Entry<Integer,Integer> entry : positionMap.entrySet()){
                    if (entry.getKey() > position){
                        list.add(entry.getKey());
                    }
                }
                for (int i=0;i<list.size();i++){
                    Integer pos = list.get(i);
                    positionMap.put(pos-1,positionMap.get(pos));
                    positionMap.remove(pos);
                }
            }
        }
        message.setStatus(888);
        final int currentPosition = smsAdapter.addItem(message);
        positionMap.put(currentPosition,888);
        // The message's stored service center is passed along, whereas a new send from the compose
        // box passes null.
        smsModel.sendSms(currentPosition,this, message.getAddress(),message.getServiceCenter() , message.getBody());
        // The stored copy is deleted by the message's id after the new send has been requested.
        deleteMessage(message.getId());

    }

    private void deleteMessage(int id){
        // Runs the delete through ResponseTransformers.ioToMain, so the deleted-row count arrives
        // on the main thread.
        addSubscription(smsModel.deleteSmsById(id)
                        .compose(ResponseTransformers.<Integer>ioToMain())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object value) {
                                onDeleted((Integer) value);
                            }

                            public void onDeleted(Integer deletedRows) {

                            }
                        }));
    }

    @Override
    public void onItemLongClick(SmsEntity message, int position) {
        FirebaseEventTracker.getInstance(this).logEvent("发送短信界面", "长按删除");
        if (smsAdapter != null) {
            // Removing a row moves every later row up by one. Tracked keys above position are
            // shifted down so they keep pointing at the same messages.
            smsAdapter.removeItem(position);

            if (positionMap != null && positionMap.size() > 0){
                positionMap.remove(position);
                // Keys are collected first and moved afterwards, because changing a HashMap while
                // iterating its entries throws ConcurrentModificationException.
                List<Integer> list = new ArrayList<>();
                Set<Map.Entry<Integer, Integer>> entrySet = positionMap.entrySet();
                for (Map.Entry<Integer,Integer> entry : entrySet){
                    Integer key = entry.getKey();
                    if (key > position){
                        list.add(key);
                    }
                }
                // For example, with {1:888, 4:888} and row 2 removed, key 4 becomes 3, giving
                // {1:888, 3:888}.
                for (int i=0;i<list.size();i++){
                    Integer pos = list.get(i);
                    positionMap.put(pos-1,positionMap.get(pos));
                    positionMap.remove(pos);
                }
            }
        }

        // The stored copy is deleted by id even when smsAdapter is null and no row was removed.
        addSubscription(smsModel.deleteSmsById(message.getId())
                .compose(ResponseTransformers.<Integer>ioToMain())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        onDeleted((Integer) value);
                    }

                    public void onDeleted(Integer deletedRows) {

                    }
                }));
    }


    /**
     * 保存短信到系统中
     */
    private void saveMessage(String address, String serviceCenter, String body, int status) {
        // Writes the message through smsModel. When a Uri comes back, event 119 is posted on the
        // bus; a null Uri posts nothing.
        addSubscription(smsModel.saveSentSms(address, serviceCenter, body, status)
                .compose(ResponseTransformers.<Uri>ioToMain())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        onUriSaved((Uri) value);
                    }

                    public void onUriSaved(Uri uri) {
                        if (uri != null) {
                            EventBus.getInstance()
                                    .post(new EventMessage(119));
                        }
                    }
                }));
    }

}
