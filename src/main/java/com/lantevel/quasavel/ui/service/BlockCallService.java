/*
 * Runs as a started service that listens to the phone's call state and, for each ringing call,
 * either ends or silences numbers found on a local blacklist or looks the caller up and shows a
 * floating caller-info window. A ringing number passes from checkBlacklist to queryContact to
 * querySearchPhone, which builds the popup in showCallPopup and, when cached data lacks an area or
 * operator, asks queryTelNumberInfo and then the server in fetchPhoneInfo; each step writes into
 * the shared searchPhone entity, which fetchPhoneId and saveSearchPhone then store locally.
 * CallStateListener reacts to transitions between lastCallState and the new state: ringing to idle
 * handles a missed or rejected call, offhook to idle finishes any recording and opens the
 * after-call screen. The static OutGoingCallBroadCast receiver sets the outgoing flag and number
 * that the offhook-to-idle branch reads. Each Rx subscription goes through addSubscription, so
 * onDestroy can cancel them together.
 */
package com.lantevel.quasavel.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.android.internal.telephony.ITelephony;
import com.google.gson.Gson;
import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.ServiceTimeEntity;
import com.lantevel.quasavel.entity.TelNumberInfoEntity;
import com.lantevel.quasavel.ui.activity.UnHookCallActivity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.AdManager;
import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import app.quasavel.ui.AppComponent;
import app.quasavel.ui.AppFlags;
import app.quasavel.ui.AudioRecorder;
import app.quasavel.ui.BadgeUpdater;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.CallTimeFormatter;
import rx.subscriptions.CompositeSubscription;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.ContextModule;
import app.quasavel.ui.DeviceInfo;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FileUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.FloatingWindowManager;
import okhttp3.MediaType;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.NotificationHelper;
import app.quasavel.ui.OverlayManager;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.RecordFloatWindow;
import app.quasavel.ui.RecorderFloatView;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.ServiceComponentImpl;
import app.quasavel.ui.SettingsHelper;
import rx.Subscriber;
import rx.Subscription;
import okhttp3.RequestBody;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

/***
 * 拦截服务
 */
public class BlockCallService extends Service {


    //系统原响铃模式
    public static int savedRingerMode = -1;
    //当前通话的状态
    public static boolean callIdle = true;
    //来电是否已被拦截
    public static boolean callBlocked = false;
    //通话开始时间的毫秒数
    public static long callStartMillis = 0L;
    //响铃开始时间的毫秒数
    public static long ringStartMillis = 0L;

    /**
     * Tag from the locally cached lookup of the ringing number, reset to "" on each ring; the
     * value "Spam Call" keeps the contact popup from showing and selects the spam popup, and
     * fetchPhoneId copies it into searchPhone before saving.
     */
    public static String spamTag = "";

    /**
     * Written only by OutGoingCallBroadCast, so it is static; cleared after each offhook-to-idle
     * transition and by showOffHookActivity.
     */
    private static boolean isOutgoing = false;

    /**
     * Previous state seen by the listener; each transition is detected by comparing this with the
     * new state, so it must be updated only after all those checks.
     */
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Dialed number taken from the outgoing-call broadcast extra; read only while isOutgoing is
     * true.
     */
    private static String outgoingNumber;

    /**
     * Filled by the component injection in onCreate; null before that, so no lookup may start
     * earlier.
     */
    @Inject
    public ContactsRepository contactsRepository;
    @Inject
    public QuasaVelRepository blockRepository;
    @Inject
    public BelongRepository belongRepository;
    @Inject
    public DeviceInfo deviceInfo;

    /**
     * Created lazily by addSubscription and set back to null by unsubscribeAll.
     */
    private CompositeSubscription subscriptions;

    /**
     * Name, id and type of a matched phonebook contact, set in queryContact and sent as extras to
     * the after-call screen; -1 and null mean no contact matched.
     */
    private String offHookName;
    private long offHookId = -1L;
    /**
     * Date of the latest call-log entry for the ringing number; resetState sets it to -10 so the
     * <= 0 test in showCallPopup accepts the first date found for a new call.
     */
    private long callLogDate;
    /**
     * Id of the call-log row found by removeCallLog, kept as a field so onCompleted can delete it
     * after onNext has run.
     */
    private String callLogId;
    private String offHookType;
    private String currentNumber;      //当前状态为接通或者响铃状态的电话号码

    /**
     * Collects the lookup results for the current ringing number across several asynchronous
     * callbacks; a fresh entity replaces it on each ring.
     */
    private SearchPhoneEntity searchPhone;
    private Uri avatarUri;
    private Drawable avatarDrawable;

    /**
     * Assigned only in onStartCommand, so endCall's silence branch and the ringer restore in the
     * listener need the service to have been started, not just created.
     */
    private AudioManager mAudioManager;
    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    /**
     * Guards fetchServiceTime so only one server-time request runs at a time; cleared when that
     * request completes or fails.
     */
    private boolean serviceTimeRequesting = false;
    /**
     * Milliseconds of the current recording; -1 means none measured.
     */
    private long recordDuration = -1;
    /**
     * Start time of the current recording, also used as its file name; -1 means no recording was
     * started during this call.
     */
    private long recordStartMillis = -1;
    /**
     * True once the stop button has uploaded the record, so the hang-up path does not upload the
     * same recording again.
     */
    private boolean recordUploaded = false;
    /**
     * Sent to the after-call screen; set when a recording starts while saving is enabled, cleared
     * by showOffHookActivity.
     */
    private boolean callShowRecord = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("拦截服务界面", "调起来");
        super.onCreate();

        // Injection goes through the application component when one is available, then through a
        // service component built from the same application component plus a context module.
        AppComponent appComponent = getAppComponent();
        if (appComponent != null) {
            appComponent.inject(this);
        }
        ServiceComponentImpl.builder()
                .appComponent(getAppComponent())
                .contextModule(new ContextModule(this))
                .build()
                .inject(this);

        searchPhone = new SearchPhoneEntity();

        // The call-state listener stays registered for the service's whole life and is removed
        // only in onDestroy.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        phoneStateListener = new CallStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        subscribeEvents();
    }

    /**
     * Prefers the application singleton; otherwise casts getApplication(), and returns null if
     * that cast or call throws.
     */
    public AppComponent getAppComponent() {
        AppComponent appComponent = null;
        if (QuasaVelApplication.getInstance() != null) {
            appComponent = QuasaVelApplication.getInstance().getComponent();
        } else {
            try {
                appComponent = ((QuasaVelApplication) getApplication()).getComponent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appComponent;
    }

    /**
     * The event subscription is observed on the main thread and held in the composite, so it ends
     * when the service is destroyed; errors are only printed.
     */
    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((object) -> {
                    switch (((EventMessage) object).what) {

                    }
                }, (throwable) -> throwable.printStackTrace()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched here rather than in onCreate, so mAudioManager stays null until the first start
        // command arrives.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Saves the record through the repository off the main thread; event 151 is posted only while
     * AppFlags.recorderVisible is set.
     */
    private void uploadRecord(RecordEntity recordEntity) {
        addSubscription(blockRepository.saveRecord(recordEntity)
                .compose(ResponseTransformers.ioToMain())
                .subscribe((uploaded) -> {
                    if (AppFlags.recorderVisible) {
                        EventBus.getInstance().post(new EventMessage(151));
                    }
                }));
    }

    /**
     * Opens the after-call screen in a new, cleared task with the contact extras, then clears the
     * outgoing and contact fields; for a blocked call no screen opens, but callBlocked and
     * callShowRecord are reset either way.
     */
    private void showOffHookActivity(String number) {
        if (!callBlocked) {
            Intent offhook = new Intent(this, UnHookCallActivity.class);
            offhook.putExtra("flag", "OFF_HOOK");
            offhook.putExtra("number", number);
            offhook.putExtra("off_hook_id", offHookId);
            offhook.putExtra("off_hook_name", offHookName);
            offhook.putExtra("off_hook_type", offHookType);
            offhook.putExtra("CallShowRecord", callShowRecord);
            offhook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            offhook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(offhook);

            isOutgoing = false;
            outgoingNumber = null;
            offHookId = -1L;
            offHookName = null;
            offHookType = null;
        }
        callBlocked = false;
        callShowRecord = false;
    }

    /**
     * The number extra is read from currentNumber; its one caller passes that same value.
     */
    private void showUnHookActivity(String number) {
        if (!callBlocked) {
            Intent unhook = new Intent(this, UnHookCallActivity.class);
            unhook.putExtra("flag", "UN_HOOK");
            unhook.putExtra("number", currentNumber);
            unhook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unhook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(unhook);
        }
    }

    /**
     * 搜索在黑名单中是否存在
     *
     * @param tel_number 电话号码
     */
    private void checkBlacklist(final String tel_number) {
        // With the switch on, an empty or hidden number is ended at once without querying the
        // blacklist.
        if (SettingsHelper.isSwitch(this) && (tel_number == null || tel_number.equals(""))) {// 开关打开且电话号码为空，就结束通话
            // A rejected hidden call is no missed call either.
            callBlocked = true;
            endCall();
        } else {
            // The blacklist query runs off the main thread; any non-empty result blocks the call,
            // while an error ends the chain with no popup.
            addSubscription(blockRepository.findBlackNames(tel_number)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber<List<BlackNameEntity>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<BlackNameEntity> resList) {
                            if (resList != null && resList.size() > 0) {// 在黑名单中存在

                                // Set before ending the call because the listener's
                                // ringing-to-idle branch reads it to skip the missed-call
                                // counters, notification and badge.
                                callBlocked = true;
                                endCall();

                                // Prefix increment stores the raised value, e.g. a stored count of
                                // 4 becomes 5.
                                int count = SettingsHelper.getBlockedNotificationCount(BlockCallService.this);
                                SettingsHelper.setBlockedNotificationCount(BlockCallService.this, ++count);

                                NotificationHelper.showBlockedNotification(BlockCallService.this);

                                // The block record, with the current time, is inserted directly
                                // through the DAO inside this main-thread callback.
                                BlockRecordEntity blockRecord = new BlockRecordEntity();
                                blockRecord.setPhoneNumber(tel_number);
                                blockRecord.setBlockTime(System.currentTimeMillis());
                                blockRepository.blockRecordDao.insertOrReplace(blockRecord);

                                // 标记有新的拦截记录
                                SettingsHelper.setNewBlockInfo(BlockCallService.this, true);

                                // Posts event 134 after the new-block flag is stored.
                                EventBus.getInstance().post(new EventMessage(134));

                                // Registers a one-shot observer on the call log, including
                                // descendant URIs; on its first change it deletes this number's
                                // latest log entry and unregisters itself, so each block adds
                                // exactly one observer.
                                Uri uri = Uri.parse("content://call_log/calls");
                                getContentResolver().
                                        registerContentObserver(uri,
                                                true, new CallLogObserver(new Handler(), tel_number));

                            } else { // 不存在
                                // Not blacklisted: the contact lookup starts the caller-info
                                // chain.
                                queryContact(tel_number);
                            }
                        }
                    }));
        }

    }


    /**
     * 找到对应的联系人
     *
     * @param tel_number 电话号码
     */
    private void queryContact(final String tel_number) {
        addSubscription(contactsRepository.loadContact(tel_number, blockRepository)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<ContactsEntity>() {
                    @Override
                    public void onNext(ContactsEntity contacts) {
                        if (contacts != null) {

                            // A contact with no phone or a negative id counts as no contact: no
                            // name is set, so showCallPopup will treat the caller as unknown.
                            if (Check.isEmpty(contacts.getPhone()) || contacts.get_id() < 0L) {
                                avatarUri = null;
                                avatarDrawable = null;
                                querySearchPhone(tel_number);
                            } else {
                                // The name set here is what lets showCallPopup choose the contact
                                // popup.
                                searchPhone.setName(contacts.getName());
                                avatarUri = contacts.getAvatarUri();
                                offHookName = contacts.getName();
                                offHookId = contacts.get_id();
                                offHookType = contacts.getType();
                                // Runs alongside querySearchPhone; a drawable that arrives after
                                // the popup has been built is only posted as event 111.
                                loadAvatar();
                                querySearchPhone(tel_number);
                            }
                        } else {
                            avatarUri = null;
                            avatarDrawable = null;
                            querySearchPhone(tel_number);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * 加载头像资源
     */
    private void loadAvatar() {
        // Cached drawables are keyed by the URI path; a hit posts event 111 at once, a miss loads
        // the image asynchronously, caches it and then posts it, and a failed load posts nothing.
        if (avatarUri != null) {
            Drawable drawable = contactsRepository.getCachedDrawable(avatarUri.getPath());
            if (drawable != null) {
                avatarDrawable = drawable;
                EventBus.getInstance().post(new EventMessage(111, avatarDrawable));
            } else {
                addSubscription(contactsRepository.loadDrawable(avatarUri)
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber<Drawable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                if (drawable != null) {
                                    contactsRepository.cacheDrawable(avatarUri.getPath(), drawable);
                                    avatarDrawable = drawable;
                                    EventBus.getInstance().post(new EventMessage(111, drawable));
                                }
                            }
                        }));
            }
        }
    }

    /**
     * 查找是否在本地查询过
     *
     * @param tel_number tel_number
     */
    private void querySearchPhone(String tel_number) {
        // Looks for a stored result of an earlier lookup; only the first entry is used.
        addSubscription(blockRepository.findSearchPhones(tel_number)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<List<SearchPhoneEntity>>() {
                    @Override
                    public void onNext(List<SearchPhoneEntity> phoneEntityList) {
                        if (phoneEntityList != null && phoneEntityList.size() > 0) {
                            // 获取到唯一的对象
                            SearchPhoneEntity phoneEntity = phoneEntityList.get(0);
                            // Taken from the stored entry before any other field, so the tag is
                            // known before the popup is chosen.
                            spamTag = phoneEntity.getTag();
                            // A stored area copies area and report count and asks
                            // queryTelNumberInfo only when the operator is empty; no area or no
                            // entry always asks it. Example: an entry with an area but an empty
                            // operator copies the area and still starts queryTelNumberInfo.
                            if (phoneEntity.getBelong_area() != null && !phoneEntity.getBelong_area().equals("")
                                    ) {
                                // 不为空，就设置值
                                searchPhone.setBelong_area(phoneEntity.getBelong_area());
                                searchPhone.setReport_count(phoneEntity.getReport_count());
                                if (phoneEntity.getOperator() != null && !phoneEntity.getOperator().equals("")) {
                                    // 不为空，直接设置
                                    searchPhone.setOperator(phoneEntity.getOperator());
                                } else {
                                    queryTelNumberInfo(tel_number);
                                }


                            } else {
                                queryTelNumberInfo(tel_number);
                            }
                        } else {
                            queryTelNumberInfo(tel_number);
                        }

                        // Called on every result, so the popup shows whatever searchPhone holds
                        // now; later lookups only post events 110 and 146 and save the data.
                        showCallPopup(tel_number);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * 获取归属地
     *
     * @param tel_number 电话号码
     */
    private void queryTelNumberInfo(final String tel_number) {
        // Any error falls back to the server lookup in fetchPhoneInfo.
        addSubscription(belongRepository.getTelNumberInfo(tel_number)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<TelNumberInfoEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        System.out.println("BlockCallService.onError--------->");
                        fetchPhoneInfo(tel_number);
                    }

                    @Override
                    public void onNext(TelNumberInfoEntity telNumberInfoEntity) {
                        // Accepted only when status is not -1 and the area is non-empty; anything
                        // else also goes to the server.
                        if (telNumberInfoEntity != null && telNumberInfoEntity.getStatus() != -1
                                && telNumberInfoEntity.getBelong_area() != null
                                && !telNumberInfoEntity.getBelong_area().equals("")) {
                            // The number stored here is the key fetchPhoneId uses to find an
                            // existing local row.
                            searchPhone.setTel_number(telNumberInfoEntity.getOld_tel_number());
                            searchPhone.setBelong_area(telNumberInfoEntity.getBelong_area());
                            searchPhone.setReport_count(telNumberInfoEntity.getReport_count());
                            searchPhone.setAvatar(telNumberInfoEntity.getAvatar());
                            searchPhone.setCountry(telNumberInfoEntity.getCountry());
                            searchPhone.setArea_error_log(telNumberInfoEntity.getArea_error_log());
                            searchPhone.setFaild_error_log(telNumberInfoEntity.getFaild_error_log());
                            if (telNumberInfoEntity.getOperator() != null && !telNumberInfoEntity.getOperator().equals("")) {
                                // 不为空，直接设置
                                searchPhone.setOperator(telNumberInfoEntity.getOperator());
                            } else {
                                // A missing operator starts the server lookup too, while the data
                                // in hand is still posted and saved.
                                fetchPhoneInfo(tel_number);
                            }

                            // A null or non-numeric count makes parseInt throw, leaving -1; e.g.
                            // "12" gives 12, "" gives -1.
                            int reportCount = -1;
                            try {
                                reportCount = Integer.parseInt(telNumberInfoEntity.getReport_count());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Event 110 carries the area and parsed report count.
                            EventBus.getInstance().post(new EventMessage(110, "", telNumberInfoEntity.getBelong_area(), reportCount));

                            // 有运营商信息，就传值
                            if (!Check.isEmpty(searchPhone.getOperator())) {
                                // Event 146 carries the operator and is posted only when one is
                                // known.
                                EventBus.getInstance().post(
                                        new EventMessage(146, "", searchPhone.getOperator()));
                            }

                            // 查询本地数据库的对应电话号码
                            fetchPhoneId();

                        } else {
                            fetchPhoneInfo(tel_number);
                        }
                    }
                }));
    }


    /**
     * 调服务器获取归属地
     *
     * @param tel_number 电话号码
     */
    private void fetchPhoneInfo(final String tel_number) {
        // Requests the server time alongside the search; the flag in fetchServiceTime drops this
        // call if one is already running.
        fetchServiceTime();

        // The request carries device identifiers and a signature computed from the number; it runs
        // on an io thread, is transformed into a SearchPhoneEntity and is delivered on the main
        // thread, and errors are only printed.
        addSubscription(
                belongRepository.searchPhone(tel_number,
                        deviceInfo.getPlatform(),
                        deviceInfo.getDeviceUuid(),
                        deviceInfo.getVersionName(),
                        deviceInfo.getCountryCode(),
                        deviceInfo.getCountryCode(),
                        deviceInfo.signRequest(tel_number),
                        "",
                        PhoneUtils.isVpnActive())
                        .compose(ResponseTransformers.ioToIo())
                        .compose(ResponseTransformers.searchPhoneTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SearchPhoneEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(SearchPhoneEntity searchPhoneEntity) {


                                // Every field, operator included, is overwritten with the server's
                                // values, even empty ones.
                                searchPhone.setContactsId(searchPhoneEntity.getContactsId());
                                searchPhone.setTel_number(searchPhoneEntity.getTel_number());
                                searchPhone.setBelong_area(searchPhoneEntity.getBelong_area());
                                searchPhone.setReport_count(searchPhoneEntity.getReport_count());
                                searchPhone.setAvatar(searchPhoneEntity.getAvatar());
                                searchPhone.setCountry(searchPhoneEntity.getCountry());
                                searchPhone.setArea_error_log(searchPhoneEntity.getArea_error_log());
                                searchPhone.setFaild_error_log(searchPhoneEntity.getFaild_error_log());
                                searchPhone.setOperator(searchPhoneEntity.getOperator());
                                int reportCount = -1;
                                try {
                                    reportCount = Integer.parseInt(searchPhoneEntity.getReport_count());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Same event 110 as the local path, with the count parsed the same
                                // way.
                                EventBus.getInstance().post(new EventMessage(110, "", searchPhoneEntity.getBelong_area(), reportCount));
                                if (!Check.isEmpty(searchPhone.getOperator())) {
                                    EventBus.getInstance().post(new EventMessage(146, "", searchPhone.getOperator()));
                                }
                                // 查询本地数据库的对应电话号码
                                fetchPhoneId();
                                // Sends the server's entity, not the merged searchPhone, back to
                                // the server.
                                postSearchPhone(searchPhoneEntity);
                            }
                        }));
    }

    private void postSearchPhone(SearchPhoneEntity entity) {

        // Serialises the entity to JSON with Gson and sends it with a UTF-8 JSON media type; the
        // outcome is only logged to the event tracker.
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(entity));

        addSubscription(belongRepository.saveTelNumber(request)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("拦截服务界面", "提交服务器失败");
                    }

                    @Override
                    public void onNext(ResponseBody resultInfo) {
                        FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("拦截服务界面", "提交服务器成功");
                    }
                }));
    }

    /**
     * 拿到服务器的时间
     */
    private void fetchServiceTime() {
        // A second call while a request is in flight does nothing.
        if (!serviceTimeRequesting) {
            serviceTimeRequesting = true;

            addSubscription(
                    belongRepository.getServiceTime(deviceInfo.getPlatform(),
                            deviceInfo.getDeviceUuid(),
                            deviceInfo.getVersionName(),
                            PhoneUtils.isVpnActive())
                            .compose(ResponseTransformers.ioToIo())
                            .compose(ResponseTransformers.serviceTimeTransformer())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ServiceTimeEntity>() {
                                @Override
                                public void onCompleted() {
                                    serviceTimeRequesting = false;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    serviceTimeRequesting = false;
                                }

                                @Override
                                public void onNext(ServiceTimeEntity serviceTimeEntity) {
                                    if (serviceTimeEntity != null) {

                                        // Stores local seconds minus server seconds; e.g. a local
                                        // 1,000,100 and a server timestamp of "1,000,000" store a
                                        // delta of 100.
                                        long current = System.currentTimeMillis() / 1000;
                                        long delta = current - Long.parseLong(serviceTimeEntity.getTimestamp());
                                        SettingsHelper.setServiceTime(BlockCallService.this, delta);
                                    }
                                }
                            }));
        }
    }

    private void fetchPhoneId() {
        // Copies the current tag so the saved row keeps it.
        searchPhone.setTag(spamTag);
        // 搜索本地防止重复主键
        addSubscription(blockRepository.loadSearchPhone(searchPhone.getTel_number())
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<SearchPhoneEntity>() {
                    @Override
                    public void onNext(SearchPhoneEntity searchPhoneEntity) {
                        // Reusing an existing row's id makes the save replace that row instead of
                        // adding a duplicate; with no match or on error the entity is saved
                        // without an id.
                        if (searchPhoneEntity != null && searchPhoneEntity.getId() != null) {
                            searchPhone.setId(searchPhoneEntity.getId());
                        }
                        saveSearchPhone();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        saveSearchPhone();
                    }
                }));
    }

    /**
     * 保存到本地
     */
    private void saveSearchPhone() {
        // Saves the shared searchPhone as it is when the save runs; the result is not used.
        addSubscription(
                blockRepository.saveSearchPhone(searchPhone)
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe((saved) -> {

                        }));
    }


    private void showCallPopup(final String tel_number) {
        // Reads the call log for this number; onNext keeps only the first positive date because
        // resetState leaves -10.
        addSubscription(contactsRepository.findCallLog(tel_number, blockRepository)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<CallLogEntity>() {
                    @Override
                    public void onNext(CallLogEntity callLogEntity) {
                        if (callLogEntity != null && callLogDate <= 0) {
                            callLogDate = callLogEntity.getDate();
                        }
                    }

                    @Override
                    public void onCompleted() {

                        // Stays empty when no earlier call was found, so the window shows no
                        // elapsed time.
                        String timeDelta = "";
                        if (callLogDate > 0) {
                            timeDelta = CallTimeFormatter.formatElapsedTime(callLogDate, System.currentTimeMillis());
                        }

                        // The first matching case wins: contact popup when the phonebook setting
                        // is on, a name is known and the tag is not spam; spam popup when unknown
                        // callers are shown and there is a report count or spam tag; unknown popup
                        // when unknown callers are shown and no name is known. Example: a named
                        // caller tagged "Spam Call" with count "3" gets the spam popup.
                        if (SettingsHelper.isShowPhonebookContacts(BlockCallService.this) &&
                                (searchPhone.getName() != null && !searchPhone.getName().equals("")) &&
                                (spamTag == null || (spamTag != null && !spamTag.equals("Spam Call")))
                                ) {
                            //通讯录

                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("联系人来电", "显示");
                            // Two tracker events are logged before the window is built and one
                            // after.
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("自定义真活跃", "联系人来电");

                            // The contact popup uses the loaded avatar and area; the spam popup
                            // puts "Callspam" and the report count in those slots and is the only
                            // one passing true.
                            FloatingWindowManager.showFloatingWindow(getApplicationContext(),
                                    avatarDrawable,
                                    searchPhone.getName(),
                                    searchPhone.getBelong_area(),
                                    tel_number,
                                    searchPhone.getOperator(),
                                    timeDelta,
                                    R.drawable.bg_home_toolbar_shape, false);
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("联系人来电", "显示悬浮窗");
                        } else if (SettingsHelper.isShowUnknownCaller(BlockCallService.this) &&
                                ((searchPhone.getReport_count() != null && !searchPhone.getReport_count().equals("")) ||
                                        (spamTag != null && spamTag.equals("Spam Call")))
                                ) {
                            //诈骗电话

                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("诈骗电话", "显示");
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("自定义真活跃", "诈骗电话");

                            FloatingWindowManager.showFloatingWindow(getApplicationContext(),
                                    null,
                                    "Callspam",
                                    searchPhone.getReport_count(),
                                    tel_number,
                                    searchPhone.getOperator(),
                                    timeDelta,
                                    R.drawable.bg_junk_call_pop, true);
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("诈骗电话", "显示悬浮窗");

                        } else if (SettingsHelper.isShowUnknownCaller(BlockCallService.this) &&
                                (searchPhone.getName() == null || searchPhone.getName().equals(""))) {
                            //未保存的联系人

                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("未知联系人", "显示");
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("自定义真活跃", "未知联系人");

                            FloatingWindowManager.showFloatingWindow(getApplicationContext(),
                                    null,
                                    "Unknown",
                                    searchPhone.getBelong_area(),
                                    tel_number,
                                    searchPhone.getOperator(),
                                    timeDelta,
                                    R.drawable.bg_home_toolbar_shape, false);
                            FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("未知联系人", "显示悬浮窗");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }


    /**
     * searchPhone is replaced only when it already exists, so a null entity stays null.
     */
    private void resetState() {
        if (searchPhone != null) {
            searchPhone = null;
            searchPhone = new SearchPhoneEntity();
        }
        avatarUri = null;
        // Negative so the next call-log date is accepted by showCallPopup.
        callLogDate = -10;
    }


    /**
     * Finds this number's call-log entry and, once the query completes, deletes the row whose id
     * is held in callLogId.
     */
    public void removeCallLog(String tel_number) {
        addSubscription(contactsRepository.findCallLog(tel_number, blockRepository)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<CallLogEntity>() {
                    @Override
                    public void onNext(CallLogEntity callLogEntity) {
                        callLogId = callLogEntity.get_id();
                    }

                    @Override
                    public void onCompleted() {
                        if (callLogId != null && !callLogId.equals("")) {
                            getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                                    CallLog.Calls._ID + "=?",
                                    new String[]{callLogId});
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the listener before cancelling the subscriptions.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        unsubscribeAll();
    }

    /**
     * A fresh container is made after unsubscribeAll because adding to an already unsubscribed
     * CompositeSubscription would cancel the new subscription at once.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }


    public void endCall() {

        try {
            // Any failure in this reflective lookup jumps to the catch, so neither ending nor
            // silencing happens.
            Class<?> cls = BlockCallService.class.getClassLoader().loadClass("android.os.ServiceManager");
            Method method = cls.getDeclaredMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
            ITelephony telephony = ITelephony.Stub.asInterface(binder);
            // Ends the call only when end-call is on and silence off; silences only for the
            // reverse; both on or both off does nothing.
            if (SettingsHelper.isEndCall(this) && !SettingsHelper.isSilence(this)) {
                ((android.telecom.TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
            } else if (!SettingsHelper.isEndCall(this) && SettingsHelper.isSilence(this)) {
                // The saved mode is restored by the listener when the state leaves ringing, but
                // only if above zero; a saved RINGER_MODE_SILENT, which is 0, is not restored
                // since the phone is already silent.
                savedRingerMode = mAudioManager.getRingerMode();
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All per-call logic runs here on each state change; the ringing branch starts lookups, and
     * the later transition checks run after the branch has updated the fields.
     */
    class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // On ring, hides the overlay, marks the line busy, records the number and both
                // start times, and clears the tag and lookup state before checking the blacklist.
                OverlayManager.hide(BlockCallService.this);

                callIdle = false;
                currentNumber = incomingNumber;
                // Both times start equal; callStartMillis is turned into the ring duration if the
                // call ends unanswered.
                callStartMillis = System.currentTimeMillis();
                ringStartMillis = System.currentTimeMillis();
                spamTag = "";
                resetState();

                // Blanks name and area so the popup rules treat the caller as unknown until a
                // lookup fills them in.
                if (searchPhone != null) {
                    searchPhone.setBelong_area("");
                    searchPhone.setName("");
                }

                // Cleared before checkBlacklist, which may set it again for this call.
                callBlocked = false;
                checkBlacklist(incomingNumber);

                EventBus.getInstance().post(new EventMessage(147));
            } else {
                // Any non-ringing state restores a ringer mode saved by endCall.
                if (savedRingerMode > 0) {
                    mAudioManager.setRingerMode(savedRingerMode);
                    // Restored once; the user's later ringer choice stays.
                    savedRingerMode = -1;
                }

                // The caller-info window and avatar are dropped once the call is answered or ends.
                FloatingWindowManager.hideFloatingWindow(getApplicationContext());
                avatarUri = null;
                avatarDrawable = null;
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    callIdle = false;

                    // The recording button window appears on offhook only when call recording is
                    // enabled.
                    if (SettingsHelper.isRecordCall(BlockCallService.this)) {
                        RecordFloatWindow.showFloatWindow(BlockCallService.this, recordButtonListener);
                    }
                } else {
                    callIdle = true;
                }
            }

            // Ringing straight to idle means the call was never answered, either missed or ended
            // by the blocker.
            if (lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_IDLE) {
                if (SettingsHelper.isShowMissedCaller(BlockCallService.this)) {
                    // Turns the start time into the ring duration; e.g. a ring at T ending at
                    // T+12000 gives 12000.
                    callStartMillis = System.currentTimeMillis() - callStartMillis;
                    AdManager.getInstance(getApplicationContext()).setCategory(0);

                    showUnHookActivity(currentNumber);

                    // Missed-call counters, stored number and notification apply only to calls
                    // that were not blocked.
                    if (!callBlocked) {
                        SettingsHelper.updateMissedCallCount(BlockCallService.this, false);
                        SettingsHelper.updateMissedContactsCount(BlockCallService.this, currentNumber, false);
                        SettingsHelper.setMissedTelNumber(BlockCallService.this, currentNumber);
                        NotificationHelper.showMissedCallNotification(BlockCallService.this, currentNumber, searchPhone.getName());
                    }

                    // Raises the unread count by one, e.g. 2 becomes 3, and sets the launcher
                    // badge to the new stored value.
                    if (!AppFlags.skipMissedCallBadge && !callBlocked) {
                        int count = SettingsHelper.getUnCallOrUnReadCount(BlockCallService.this);
                        SettingsHelper.setUnCallOrUnReadCount(BlockCallService.this, ++count);
                        SettingsHelper.setShowPointUnCall(BlockCallService.this, true);
                        EventBus.getInstance().post(new EventMessage(139));
                        BadgeUpdater.updateBadge(BlockCallService.this, SettingsHelper.getUnCallOrUnReadCount(BlockCallService.this));
                    }
                }

                // Whatever the setting, nothing of this call is carried into the next one.
                callBlocked = false;
                currentNumber = null;
                offHookId = -1L;
                offHookName = null;
                offHookType = null;
            }

            // Offhook to idle means an answered or outgoing call has ended.
            if (lastCallState == TelephonyManager.CALL_STATE_OFFHOOK && state == TelephonyManager.CALL_STATE_IDLE) {

                // Stops the recorder whether or not a recording was running.
                AudioRecorder.getInstance().stopRecording();

                // A recording still running at hang-up is measured up to now; e.g. started at S
                // and ended at S+30000 gives 30000.
                if (!recordUploaded && recordStartMillis != -1) {
                    recordDuration = System.currentTimeMillis() - recordStartMillis;
                }

                RecordFloatWindow.hideFloatWindow(BlockCallService.this);
                RecordEntity recordEntity = new RecordEntity();

                AdManager.getInstance(getApplicationContext()).setCategory(0);
                // The outgoing flag selects the dialed number with type "1"; otherwise the ringing
                // number gets type "0"; with neither, the record has no number and no screen
                // opens.
                if (isOutgoing && outgoingNumber != null && !outgoingNumber.equals("")) {
                    recordEntity.setTelNumber(outgoingNumber);
                    recordEntity.setType("1");
                    if (SettingsHelper.isShowAfterDetail(BlockCallService.this)) {
                        showOffHookActivity(outgoingNumber);
                    }
                } else if (!isOutgoing && currentNumber != null && !currentNumber.equals("")) {
                    recordEntity.setTelNumber(currentNumber);
                    recordEntity.setType("0");
                    if (SettingsHelper.isShowAfterDetail(BlockCallService.this)) {
                        showOffHookActivity(currentNumber);
                    }
                }

                // Uploads only when a recording was started and the stop button has not already
                // uploaded it; the file name is the start time plus ".amr".
                if (!recordUploaded && recordStartMillis != -1) {
                    recordEntity.setRecordStartTime(recordStartMillis);
                    recordEntity.setRecordDurationTime(recordDuration);
                    recordEntity.setFileSize(FileUtils.getFileSizeText(BlockCallService.this, recordStartMillis + ".amr"));
                    if (AppFlags.saveRecords && recordStartMillis != -1) {
                        uploadRecord(recordEntity);
                    }
                }

                // Resets per-call recording state back to the -1 sentinels, and the outgoing flag
                // and contact fields, for the next call.
                recordStartMillis = -1;
                recordDuration = -1;
                currentNumber = null;
                recordUploaded = false;
                isOutgoing = false;
                outgoingNumber = null;
                offHookId = -1L;
                offHookName = null;
                offHookType = null;

                // Saving is turned back on after every call, so a caller of AppFlags that disabled
                // it affects only the call that just ended.
                AppFlags.saveRecords = true;
            }

            // Ringing to offhook is an answered incoming call and is only logged.
            if (lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {

                FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("接听电话", "已接通");

            }

            // Must stay last so all three transition checks compare against the previous state.
            lastCallState = state;

        }
    }

    /**
     * Toggles on the image tag: "Recording" means stop, any other tag means start.
     */
    RecorderFloatView.RecorderClickListener recordButtonListener = new RecorderFloatView.RecorderClickListener() {
        @Override
        public void onRecorderClick(ImageView image) {

            try {

                if (image.getTag() != null && (image.getTag()).equals("Recording")) {
                    // Stopping posts event 150, restores the idle icon, stops the recorder and
                    // builds the record the same way the hang-up path does.
                    FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("录音按钮", "停止");
                    //停止录音
                    EventBus.getInstance().post(new EventMessage(150));
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.before_record));
                    image.setTag("normal");

                    AudioRecorder.getInstance().stopRecording();
                    recordDuration = System.currentTimeMillis() - recordStartMillis;
                    RecordEntity recordEntity = new RecordEntity();
                    if (isOutgoing && outgoingNumber != null && !outgoingNumber.equals("")) {
                        recordEntity.setTelNumber(outgoingNumber);
                        recordEntity.setType("1");
                    } else if (!isOutgoing && currentNumber != null && !currentNumber.equals("")) {
                        recordEntity.setTelNumber(currentNumber);
                        recordEntity.setType("0");
                    }
                    recordEntity.setRecordStartTime(recordStartMillis);
                    recordEntity.setRecordDurationTime(recordDuration);
                    recordEntity.setFileSize(FileUtils.getFileSizeText(BlockCallService.this, recordStartMillis + ".amr"));
                    // recordUploaded is set only after an upload, so with saving off the hang-up
                    // path still sees an unuploaded recording.
                    if (AppFlags.saveRecords) {
                        uploadRecord(recordEntity);
                        recordUploaded = true;
                    }

                } else {

                    // Starting resets recordUploaded and names the file by the start time, the
                    // same name the upload later measures.
                    FirebaseEventTracker.getInstance(BlockCallService.this).logEvent("录音按钮", "开始");

                    image.setImageDrawable(getResources().getDrawable(R.mipmap.recording));
                    image.setTag("Recording");
                    recordUploaded = false;
                    recordStartMillis = System.currentTimeMillis();
                    AudioRecorder.getInstance().startRecording(BlockCallService.this, "" + recordStartMillis);
                    // callShowRecord and event 149 follow only when saving is enabled.
                    if (AppFlags.saveRecords) {
                        callShowRecord = true;
                        EventBus.getInstance().post(new EventMessage(149));
                    }
                }

            } catch (Resources.NotFoundException e) {
                // Only a missing drawable resource is caught; it leaves the toggle partly done.
                e.printStackTrace();
            }
        }
    };

    /**
     * One-shot observer for a single blocked number; it unregisters itself after its first change.
     */
    class CallLogObserver extends ContentObserver {
        private String phoneNumber;

        public CallLogObserver(Handler handler, String number) {
            super(handler);
            phoneNumber = number;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Deletes the entry first, then unregisters, so later call-log changes no longer reach
            // this observer.
            removeCallLog(phoneNumber);
            getContentResolver().unregisterContentObserver(this);
            super.onChange(selfChange);
        }
    }

    /**
     * Static nested receiver, so the system can create it without a service instance; it only
     * writes the static outgoing fields.
     */
    public static class OutGoingCallBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

                // Marks the next offhook period as outgoing and keeps the dialed number for the
                // hang-up branch and the recorder.
                isOutgoing = true;
                outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
        }
    }

}
