/*
 * Shows a screen for one phone number after a call, in one of two modes chosen by the "flag"
 * intent extra: a missed-call panel for "UN_HOOK" or an after-call view for "OFF_HOOK".
 * onNewIntent reads the extras and sets which views are visible, then fills in the detail text,
 * avatar, display name and area, and requests an ad. The area comes from a chain of Rx
 * subscriptions: local search-phone records first, then a number-info service, then a remote
 * search that also refreshes a server time offset and posts its result back. Results are stored
 * locally by fetchPhoneId and then saveSearchPhone, which both work on the shared
 * searchPhoneEntity field. The click handlers open the contact detail screen, a SIM chooser for
 * calling back, or the recorder screen.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.ServiceTimeEntity;
import com.lantevel.quasavel.entity.TelNumberInfoEntity;
import com.lantevel.quasavel.entity.UnHookCallEntity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SimCallHelper;
import app.quasavel.ui.DeviceInfo;
import app.quasavel.ui.Logger;
import app.quasavel.ui.AdManager;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class UnHookCallActivity extends InjectedActivity {
    private static final String TAG = UnHookCallActivity.class.getSimpleName();
    @BindView(R.id.iv_close_unhook)
    ImageView mIvCloseUnHook;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;
    @BindView(R.id.ll_un_hook_call)
    LinearLayout mLlUnHookCall;
    @BindView(R.id.off_hook_more)
    TextView mTvOffHookMore;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.off_hook_recorder)
    ImageView mIvRecorder;
    @BindView(R.id.tv_during)
    TextView mTvDuring;
    @BindView(R.id.fl_un_hook_title)
    FrameLayout mflUnHookTitle;
    @BindView(R.id.call_back)
    Button mCallBack;
    @Inject
    public ContactsRepository contactsStore;
    @Inject
    public QuasaVelRepository blockRepository;
    @Inject
    public DeviceInfo deviceInfo;
    @Inject
    public BelongRepository belongRepository;
    /**
     * Formats the ring start time in the missed-call detail, e.g. "3-05 14:07"; it is only used
     * from updateDetailText on the UI thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd HH:mm");
    /**
     * Created in initData so the number-info handler has an object to fill, replaced outright by a
     * remote search result, and read by fetchPhoneId and saveSearchPhone.
     */
    private SearchPhoneEntity searchPhoneEntity;
    /**
     * Stops loadServiceTime from starting a second request while one is in flight; only
     * onCompleted or onError clears it.
     */
    private boolean serviceTimeLoading = false;
    /**
     * Expected to be "UN_HOOK" or "OFF_HOOK"; an intent without both extras leaves the previous
     * value, so the screen is redrawn for the last number.
     */
    private String callFlag;
    private String phoneNumber;
    /**
     * Set to -1 when the extra is missing; any negative value makes the "more" handler build a
     * placeholder contact instead of passing an id.
     */
    private long offHookId;
    private String offHookName;
    private String offHookType;
    /**
     * Replaced on each intent that carries both extras; in missed-call mode it becomes the stored
     * missed-call record, whose name, type and contact id feed the display name and "more" button.
     */
    private UnHookCallEntity unHookCallEntity;
    /**
     * Read only in after-call mode to decide whether the recorder icon is shown.
     */
    private boolean callShowRecord = false;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unhook_call;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchPhoneEntity = new SearchPhoneEntity();
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are read only when both "number" and "flag" are present; otherwise the fields
        // keep their earlier values.
        if (intent != null && intent.hasExtra("number") && intent.hasExtra("flag")) {
            callFlag = intent.getStringExtra("flag");
            phoneNumber = intent.getStringExtra("number");
            // A fresh entity gives after-call mode a non-null object, which handleSearchPhones
            // later writes the area and report count into.
            unHookCallEntity = new UnHookCallEntity();
            if (callFlag!=null && callFlag.equals("OFF_HOOK")) {
                // Only after-call launches carry the contact id, name, type and recording flag;
                // missed-call mode gets these from the stored record instead.
                offHookId = intent.getLongExtra("off_hook_id", -1);
                offHookName = intent.getStringExtra("off_hook_name");
                offHookType = intent.getStringExtra("off_hook_type");
                callShowRecord = intent.getBooleanExtra("CallShowRecord",false);
            }
        }

        // Missed-call mode shows the missed-call panel, hides the after-call "more" text and
        // recorder icon, and swaps in the stored missed-call record for this number.
        if (!Check.isEmpty(callFlag) && callFlag.equals("UN_HOOK")) {
            FirebaseEventTracker.getInstance(this).logEvent("未接电话界面","显示");
            FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃","未接电话弹窗");
            mLlUnHookCall.setVisibility(View.VISIBLE);
            mTvOffHookMore.setVisibility(View.GONE);
            mIvRecorder.setVisibility(View.GONE);
            unHookCallEntity = contactsStore.getUnHookCall(phoneNumber, this);
        } else if (!Check.isEmpty(callFlag) && callFlag.equals("OFF_HOOK")) {
            FirebaseEventTracker.getInstance(this).logEvent("通话后详情","显示");
            FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃","通话后详情");
            mLlUnHookCall.setVisibility(View.GONE);
            mTvOffHookMore.setVisibility(View.VISIBLE);
            if (callShowRecord){
                mIvRecorder.setVisibility(View.VISIBLE);
            }else {
                mIvRecorder.setVisibility(View.GONE);
            }
        }

        // updateDisplayName reads unHookCallEntity, so it must run after the entity is replaced
        // above; if callFlag matches neither mode, the text and name updates do nothing.
        updateDetailText();
        loadAvatar();
        updateDisplayName();
        loadSearchPhoneInfo();
        AdManager.getInstance(this).showAd(0);
    }

    /**
     * 显示名称
     */
    private void loadContactName(){
        // Runs only when no name is known yet; the number already shown is replaced only if the
        // contact has a non-empty name, and errors leave the number in place.
        addSubscription(contactsStore.loadContact(phoneNumber,blockRepository)
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleContact((ContactsEntity) o);
                }

                private void handleContact(ContactsEntity contact) {
                    if (contact.getName()!=null && !contact.getName().equals("")){
                        mTvPhone.setText(contact.getName());
                    }
                }
            }));

    }


    private void updateDetailText() {
        // Missed-call mode fills the HTML detail string with the ring start time read from
        // BlockCallService and callStartMillis divided by 1000 as whole text. For example, 45999
        // becomes "45". After-call mode hides both the detail and duration views.
        if (!Check.isEmpty(callFlag) && callFlag.equals("UN_HOOK")) {
            mTvDuring.setVisibility(View.GONE);
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setText(Html.fromHtml(String.format(getString(R.string.unhook_detail),
                    dateFormat.format(new Date(BlockCallService.ringStartMillis)),
                            BlockCallService.callStartMillis / 1000L+""))

            );
        } else if (!Check.isEmpty(callFlag) && callFlag.equals("OFF_HOOK")) {
            mTvDuring.setVisibility(View.GONE);
            mTvDetail.setVisibility(View.GONE);
        }
    }

    private void loadSearchPhoneInfo() {
        // First step of the area lookup reads local records for the number; errors are ignored and
        // nothing further is tried.
        addSubscription(blockRepository.findSearchPhones(phoneNumber)
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleSearchPhones((List<SearchPhoneEntity>) o);
                }

                private void handleSearchPhones(List<SearchPhoneEntity> searchPhones) {
                    // Only the first record is used. Its area and report count are copied into
                    // unHookCallEntity. An empty area, or no record at all, falls back to
                    // loadTelNumberInfo, and the tag view is shown only for a non-empty tag.
                    if (searchPhones != null && searchPhones.size() > 0) {
                        // This local shadows the searchPhoneEntity field, so the field is not
                        // changed on this path.
                        SearchPhoneEntity searchPhoneEntity = searchPhones.get(0);
                        unHookCallEntity.setBelongArea(searchPhoneEntity.getBelong_area());
                        unHookCallEntity.setReportCount(searchPhoneEntity.getReport_count());
                        if (searchPhoneEntity.getBelong_area() != null && !searchPhoneEntity.getBelong_area().equals("")) {
                            mTvArea.setText(searchPhoneEntity.getBelong_area());
                        }else{
                            loadTelNumberInfo(phoneNumber);
                        }
                        if (searchPhoneEntity.getTag() != null && !searchPhoneEntity.getTag().equals("")) {
                            mTvTag.setVisibility(View.VISIBLE);
                            mTvTag.setText(searchPhoneEntity.getTag());

                        }
                    }else {
                        loadTelNumberInfo(phoneNumber);
                    }
                }
            }));
    }

    private void loadTelNumberInfo(final String number){
        // Second step: a number-info result is accepted only when its status is not -1 and its
        // area is non-empty. Anything else falls through to searchPhone.
        addSubscription(belongRepository.getTelNumberInfo(number)
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                // An error here goes on to searchPhone as well.
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    System.out.println("BlockCallService.onError--------->");
                    searchPhone(number);
                }

                @Override
                public void onNext(Object o) {
                    handleTelNumberInfo((TelNumberInfoEntity) o);
                }

                private void handleTelNumberInfo(TelNumberInfoEntity telNumberInfoEntity) {
                    if (telNumberInfoEntity!=null && telNumberInfoEntity.getStatus()!=-1 && telNumberInfoEntity.getBelong_area()!=null && !telNumberInfoEntity.getBelong_area().equals("")){
                        // The stored tel number is taken from the result's old_tel_number, and
                        // fetchPhoneId uses it as the lookup key for the local record.
                        searchPhoneEntity.setTel_number(telNumberInfoEntity.getOld_tel_number());
                        searchPhoneEntity.setBelong_area(telNumberInfoEntity.getBelong_area());
                        searchPhoneEntity.setReport_count(telNumberInfoEntity.getReport_count());
                        searchPhoneEntity.setAvatar(telNumberInfoEntity.getAvatar());
                        searchPhoneEntity.setCountry(telNumberInfoEntity.getCountry());
                        searchPhoneEntity.setArea_error_log(telNumberInfoEntity.getArea_error_log());
                        searchPhoneEntity.setFaild_error_log(telNumberInfoEntity.getFaild_error_log());
                        mTvArea.setText(telNumberInfoEntity.getBelong_area());
                        mTvArea.setVisibility(View.VISIBLE);
                        // Persists the filled-in field; the remote search is skipped on this path.
                        fetchPhoneId();
                    }else {
                        searchPhone(number);
                    }

                }
            })
        );

    }

    private void loadServiceTime() {
        // Because the flag is set before subscribing, a repeat call while a request is pending
        // makes no second request.
        if (!serviceTimeLoading) {
            serviceTimeLoading = true;
            // The service-time transformer runs off the UI thread via ioToIo; observeOn then moves
            // only the result handling to the main thread.
            addSubscription(belongRepository
                    .getServiceTime(deviceInfo.getPlatform(), deviceInfo.getDeviceUuid(),
                            deviceInfo.getVersionName(), PhoneUtils.isVpnActive())
                    .compose(ResponseTransformers.ioToIo())
                    .compose(ResponseTransformers.serviceTimeTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {
                            serviceTimeLoading = false;

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            serviceTimeLoading = false;


                        }

                        @Override
                        public void onNext(Object o) {
                            handleServiceTime((ServiceTimeEntity) o);
                        }

                        private void handleServiceTime(ServiceTimeEntity entity) {
                            if (entity != null) {
                                // Stores local time minus server time in seconds. For example, if
                                // the device reads 1000 and the server reports 990, 10 is saved.
                                // The timestamp must be a numeric string for parseLong.
                                long nowSecond = System.currentTimeMillis() / 1000;
                                long serviceTimeStamp = Long.parseLong(entity.getTimestamp());
                                long serviceTime = nowSecond - serviceTimeStamp;
                                SettingsHelper.setServiceTime(UnHookCallActivity.this, serviceTime);
                            }
                        }
                    }));
        }
    }
    private void searchPhone(final String number) {
        // The server-time refresh runs beside the search and is not awaited; nothing here reads
        // its result.
        loadServiceTime();
        // The country code is passed for two parameters, and the request signature is made from
        // the same number being searched.
        addSubscription(belongRepository.searchPhone(
                number,
                deviceInfo.getPlatform(),
                deviceInfo.getDeviceUuid(), deviceInfo.getVersionName(),
                deviceInfo.getCountryCode(), deviceInfo.getCountryCode(),
                deviceInfo.signRequest(number),"", PhoneUtils.isVpnActive())
                .compose(ResponseTransformers.ioToIo())
                .compose(ResponseTransformers.searchPhoneTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed search only prints the trace; the area view keeps whatever it
                        // showed before.
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(Object o) {
                        handleSearchPhoneResult((SearchPhoneEntity) o);
                    }

                    private void handleSearchPhoneResult(SearchPhoneEntity entity) {
                        searchPhoneEntity = entity;
                        // The area view is hidden when the remote result has no area, unlike the
                        // local path, which leaves the view as it is.
                        if (entity.getBelong_area() != null && !entity.getBelong_area().equals("")) {
                            mTvArea.setText(entity.getBelong_area());
                            mTvArea.setVisibility(View.VISIBLE);
                        } else {
                            mTvArea.setVisibility(View.GONE);


                        }
                        // fetchPhoneId and saveSearchPhone work on the searchPhoneEntity field,
                        // which now holds this result; submitSearchPhone sends it too.
                        fetchPhoneId();
                        submitSearchPhone(entity);
                    }
                }));
    }

    private void submitSearchPhone(SearchPhoneEntity entity) {
        // Serializes the whole entity to JSON with Gson and posts it; the response body is not
        // read, and only success or failure is logged as an analytics event.
        RequestBody bodyData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(entity));
        addSubscription(belongRepository.saveTelNumber(bodyData)
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    FirebaseEventTracker.getInstance(UnHookCallActivity.this).logEvent("未接电话界面","提交服务器失败");
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }

                private void handleResponse(ResponseBody o) {
                    FirebaseEventTracker.getInstance(UnHookCallActivity.this).logEvent("未接电话界面","提交服务器成功");
                }
            })
        );
    }



    private void fetchPhoneId() {
        // Looks up the local record keyed by the current searchPhoneEntity's tel number, so it
        // must run after that field is filled.
        addSubscription(blockRepository.loadSearchPhone(searchPhoneEntity.getTel_number())
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed lookup still saves, just without an existing id.
                    saveSearchPhone();
                }

                @Override
                public void onNext(Object o) {
                    handleSearchPhone((SearchPhoneEntity) o);
                }

                private void handleSearchPhone(SearchPhoneEntity entity) {
                    // Copying an existing id lets the save carry the stored record's id. The save
                    // runs whether or not a record was found, but only from onNext or onError, so
                    // a completion with no item skips it.
                    if (entity != null && entity.getId() != null) {
                        searchPhoneEntity.setId(entity.getId());
                    }
                    saveSearchPhone();

                }
            })
        );
    }

    private void saveSearchPhone() {
        // Saves the shared field as it stands at subscription time; the boolean result is received
        // but not acted on.
        addSubscription(blockRepository.saveSearchPhone(searchPhoneEntity)
            .compose(ResponseTransformers.ioToMain())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleSaveResult((Boolean) o);

                }

                private void handleSaveResult(Boolean aBoolean) {

                }
            }));

    }

    private void updateDisplayName() {
        // The name comes from the stored missed-call record or the off_hook_name extra. When that
        // is empty, the raw number is shown first and replaced later if a contact name loads.
        if (!Check.isEmpty(callFlag) && callFlag.equals("UN_HOOK")) {
            if (!Check.isEmpty(unHookCallEntity.getName())) {
                mTvPhone.setText(unHookCallEntity.getName());
            } else {
                mTvPhone.setText(phoneNumber);
                loadContactName();
            }

        } else if (!Check.isEmpty(callFlag) && callFlag.equals("OFF_HOOK")) {
            if (!Check.isEmpty(offHookName)) {
                mTvPhone.setText(offHookName);
            } else {
                mTvPhone.setText(phoneNumber);
                loadContactName();
            }
        }
    }

    private void loadAvatar() {
        // Loads the contact for the number separately from loadContactName; a contact with no
        // avatar URI leaves the default image, and errors are ignored.
        addSubscription(
                contactsStore.loadContact(phoneNumber, blockRepository)
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handleContact((ContactsEntity) o);

                            }

                            private void handleContact(final ContactsEntity contact) {

                                if (contact.getAvatarUri() != null) {
                                    // The URI path is the cache key for both this lookup and the
                                    // store below, so a later screen for the same contact skips
                                    // the load.
                                    Drawable cacheAvatar = contactsStore.getCachedDrawable(contact.getAvatarUri().getPath());
                                    if (cacheAvatar != null) {
                                        mAvatar.setImageDrawable(cacheAvatar);
                                    } else {

                                        Subscription subscription = contactsStore.loadDrawable(contact.getAvatarUri())
                                                .compose(ResponseTransformers.ioToMain())
                                                .subscribe(new Subscriber() {
                                                    @Override
                                                    public void onCompleted() {
                                                        Logger.d(TAG, "onCompleted: 加载头像成功");
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onNext(Object o) {
                                                        Logger.d(TAG, "------>onNext: 加载头像成功");
                                                        handleAvatarLoaded((Drawable) o);

                                                    }

                                                    private void handleAvatarLoaded(Drawable drawable) {
                                                        // Only a non-null drawable is cached and shown; this
                                                        // inner subscription is also passed to
                                                        // addSubscription.
                                                        if (drawable != null) {
                                                            contactsStore.cacheDrawable(contact.getAvatarUri().getPath(), drawable);
                                                            mAvatar.setImageDrawable(drawable);
                                                        }
                                                    }
                                                });
                                        addSubscription(subscription);
                                    }
                                }
                            }
                        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad container mFlAd is passed to showFlipLayout each time
        // the screen comes back to the foreground.
        showFlipLayout(mFlAd,0,"未接来电界面native",150);

    }

    @OnClick({R.id.iv_close_unhook, R.id.call_back, R.id.more,R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_unhook:
            case R.id.close:
                FirebaseEventTracker.getInstance(this).logEvent("电话弹窗界面","关闭");
                finish();
                // Called right after finish so the slide animation is used for this exit.
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.call_back:
                FirebaseEventTracker.getInstance(this).logEvent("未接电话界面","点击回拨电话");
                SimCallHelper.showSimChooser(this,phoneNumber);
                break;
            case R.id.more:
                FirebaseEventTracker.getInstance(this).logEvent("未接电话界面","点击进入详情");
                Intent intent = new Intent(this, ContactDetailActivity.class);
                intent.putExtra("from", UnHookCallActivity.class.getSimpleName());
                // An empty type is set to "7" on the entity itself, so it stays set for later
                // clicks.
                if (Check.isEmpty(unHookCallEntity.getType())) {
                    unHookCallEntity.setType("7");
                }
                // A contact id of 0 or more is passed as is. Otherwise a placeholder
                // ContactsEntity with id -1, block "0" and the stored name is sent under
                // "contact".
                if (unHookCallEntity.getContactsId()>=0) {
                    intent.putExtra("contact_id", unHookCallEntity.getContactsId());
                    intent.putExtra("tel_number", phoneNumber);
                    intent.putExtra("type",unHookCallEntity.getType());
                } else {
                    intent.putExtra("contact_id", -1);
                    ContactsEntity contactsEntity = new ContactsEntity();
                    contactsEntity.setAvatarUri(null);
                    contactsEntity.setPinyin("");
                    contactsEntity.setFirstLetter("");
                    contactsEntity.setSelect(false);
                    contactsEntity.setBlock("0");
                    contactsEntity.setName(unHookCallEntity.getName());
                    contactsEntity.set_id(-1L);
                    contactsEntity.setPhone(phoneNumber);
                    contactsEntity.setType(unHookCallEntity.getType()+"");
                    intent.putExtra("tel_number", phoneNumber);
                    intent.putExtra("contact", contactsEntity);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @OnClick(R.id.off_hook_more)
    public void onViewClicked() {

        FirebaseEventTracker.getInstance(this).logEvent("通话后详情界面","点击更多按钮");
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("from", UnHookCallActivity.class.getSimpleName());
        if (Check.isEmpty(offHookType)) {
            // The "7" default is written back to offHookType, so it stays for the rest of this
            // instance.
            offHookType = "7";
        }
        if (offHookId >= 0) {
            intent.putExtra("contact_id", offHookId);
            intent.putExtra("tel_number", phoneNumber);
            intent.putExtra("type", offHookType + "");
        } else {
            intent.putExtra("contact_id", -1);
            ContactsEntity contactsEntity = new ContactsEntity();
            contactsEntity.setAvatarUri(null);
            contactsEntity.setPinyin("");
            contactsEntity.setFirstLetter("");
            contactsEntity.setSelect(false);
            contactsEntity.setBlock("0");
            contactsEntity.setName(offHookName);
            contactsEntity.set_id(-1L);
            contactsEntity.setPhone(phoneNumber);
            contactsEntity.setType(offHookType+"");
            intent.putExtra("tel_number", phoneNumber);
            intent.putExtra("contact", contactsEntity);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference ends its use once the screen is destroyed.
        if (unHookCallEntity != null) {
            unHookCallEntity = null;
        }
        // Requests the slide animation as the activity goes away.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @OnClick(R.id.off_hook_recorder)
    public void recorderClick() {
        startActivity(new Intent(this, RecorderInfoActivity.class));
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }
}
