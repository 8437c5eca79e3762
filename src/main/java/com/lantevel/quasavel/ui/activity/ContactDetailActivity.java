/*
 * Shows one contact or bare number: its name or first number, avatar, each number as a callable
 * row, call history, block state and a search tag, with actions to call, text, edit, tag and block
 * or unblock. handleIntent picks the data source from the "from" extra. It then loads the contact
 * by id, reads the block state of a passed contact, or uses the passed contact as is, and these
 * loads hand the contact to updateUi. updateUi splits the ";"-joined phone and type strings into
 * the parallel phoneNumbers and phoneTypes arrays, which the call, block, unblock and result
 * handlers later read. Each background load has its own boolean flag, cleared on completion or
 * error, so a repeat request made while one runs is dropped.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.lantevel.quasavel.ui.view.LinearLayoutForListView;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ThemeHelper;
import app.quasavel.ui.CallLogAdapter;
import app.quasavel.ui.ContactsAdapter;
import app.quasavel.ui.ItemClickListener;
import app.quasavel.ui.CustomDialog;
import app.quasavel.ui.DisplayUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SimCallHelper;
import app.quasavel.ui.Logger;
import app.quasavel.ui.SmsThreadUtils;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;
import com.bumptech.glide.Glide;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.InjectedActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 联系人详情界面
 */
public class ContactDetailActivity extends InjectedActivity {

    private static final String TAG = ContactDetailActivity.class.getSimpleName();

    /**
     * Views bound by ButterKnife from activity_contact_detail. hideLocal hides mLocal on every
     * updateUi, and mView is the divider that is shown or hidden together with the numbers list.
     */
    @BindView(R.id.local) View mLocal;
    @BindView(R.id.ll_call_log) LinearLayoutForListView mLlCallLog;
    @BindView(R.id.app_bar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_number) TextView mTvNumber;
    @BindView(R.id.tv_subtitle) TextView mTvSubtitle;
    @BindView(R.id.tv_call_log) TextView mTvCallLog;
    @BindView(R.id.ll_numbers) LinearLayoutForListView mLlNumbers;
    @BindView(R.id.view) View mView;
    @BindView(R.id.ll_block) LinearLayout mLlBlock;
    @BindView(R.id.iv) ImageView mIv;
    @BindView(R.id.iv_block) ImageView mIvBlock;
    @BindView(R.id.tv_add_tag) TextView mTvAddTag;
    @BindView(R.id.v_line) View mVLine;
    @BindView(R.id.ll_call) LinearLayout mLlCall;
    @BindView(R.id.ll_edit) LinearLayout mLlEdit;
    @BindView(R.id.tv_block) TextView mTvBlock;
    @BindView(R.id.iv_back) ImageView mIvBack;

    /**
     * Serves tags, block-list queries and search-phone records, and is passed into each
     * contactLoader query.
     */
    @Inject public QuasaVelRepository phoneDataService;
    /**
     * Loads the contact, its call logs and avatar drawables, and holds the drawable cache that
     * loadAvatar reads and fills.
     */
    @Inject public ContactsRepository contactLoader;
    @Inject public Toastor toaster;

    /**
     * Number and type taken from the intent. fillContactFromIntent copies them into the contact
     * when no stored contact is found. contactType is only read on the UnHookCallActivity path, so
     * on the other paths it stays null.
     */
    private String telNumber, contactType;
    /**
     * The contact on screen. It is null until handleIntent or a load sets it, and the click
     * handlers check for that. After a block or unblock here, its block field holds one flag per
     * number, such as "1;1".
     */
    private ContactsEntity contact;

    /**
     * -1 when the intent has no contact_id. Only a value of 0 or more starts loadContactById.
     */
    private long contactId;
    /**
     * Each flag is set before subscribing and cleared in onCompleted and onError, so a second call
     * made while its request is pending returns without doing anything.
     */
    private boolean isLoadingContact = false;
    private boolean isLoadingCallLogs = false;
    private boolean isLoadingContactByPhone = false;
    private boolean isLoadingBlockState = false;

    /**
     * Shared by blockContact and unblockContact, so a block and an unblock cannot run at the same
     * time.
     */
    private boolean isBlockInProgress = false;

    /**
     * Last call-log result, kept so showCallLogs can build its adapter from it.
     */
    private List<CallLogEntity> callLogs;
    /**
     * Parallel arrays built by updateUi. Index i of phoneTypes is the type of number i, and a
     * number past the end of phoneTypes is treated as type "0" when rows and block entries are
     * built.
     */
    private String[] phoneNumbers;
    private String[] phoneTypes;
    /**
     * Kept in a field so the cancel and block buttons can close the dialog and onDestroy can
     * dismiss it.
     */
    private CustomDialog confirmBlockDialog;

    /**
     * The number-choice dialog from sendSms and the number picked in it, which is reset each time
     * the dialog is built.
     */
    private CustomDialog selectNumberDialog;
    private String selectedNumber;



    @Inject public BelongRepository belongRepository;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Logs the screen view, then loads data from the intent before the tag view's long-click
        // handler is installed.
        FirebaseEventTracker.getInstance(this).logEvent("联系人详情界面", "显示");

        handleIntent();

        // A long press on the tag view removes the shown tag.
        mTvAddTag.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                try {
                    // If the view still shows the add_tag text, no tag is set and there is nothing
                    // to clear. Any other text means a tag is shown, so its stored records are
                    // cleared.
                    if (!mTvAddTag.getText().equals(getResources().getString(R.string.add_tag))) {

                        deleteTag();

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                // The view is reset to the empty-tag look whether or not clearing was started, and
                // without waiting for clearSearchTags to finish.
                mTvAddTag.setText(R.string.add_tag);
                mTvAddTag.setBackgroundResource(R.drawable.bg_add_tag);
                mTvAddTag.setTextColor(Color.parseColor("#798186"));
                return true;
            }
        });

    }

    /**
     * Clears the stored tags for telNumber. The Boolean result is passed to an empty handler, so
     * the view is not updated from it.
     */
    private void deleteTag() {
        if (telNumber != null) {

            addSubscription(phoneDataService.clearSearchTags(telNumber)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onDeleteTagResult((Boolean) o);
                        }

                        public void onDeleteTagResult(Boolean result) {

                        }
                    }));

        }
    }

    /**
     * Looks up the search records for the number and shows the tag of the last record on the tag
     * view. Errors and completion do nothing.
     */
    private void loadTags(String telNumber) {
        addSubscription(phoneDataService.findSearchPhones(telNumber)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSearchPhones((List<SearchPhoneEntity>) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleSearchPhones(List<SearchPhoneEntity> result) {
                        if (result != null && result.size() > 0) {
                            // The last record's tag wins and is copied onto every record in the
                            // list. For example, records tagged "a", "b" and "c" all end up with
                            // "c". No save call follows here, so only these objects change.
                            String tag = result.get(result.size() - 1).getTag();
                            for (int j = 0; j < result.size(); j++) {
                                result.get(j).setTag(tag);
                            }

                            // A null or empty tag leaves the view as it is. A non-empty tag turns
                            // the text white and is then matched against eleven tag strings to
                            // pick the text and background. A tag that matches none keeps the old
                            // text, now in white.
                            if (tag != null && !tag.equals("")) {
                                mTvAddTag.setTextColor(Color.parseColor("#FFFFFF"));
                                if (tag.equals(getResources().getString(R.string.add_tag_spam))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_spam));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_spam);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_education))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_education));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_education);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_entertainment))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_entertainment));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_entertainment);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_finance))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_finance));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_finance);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_public))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_public));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_ps);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_health))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_health));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_helth);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_hotels))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_hotels));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_hotels);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_restaurants))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_restaurants));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_restaurants);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_services))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_services));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_services);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_shopping))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_shopping));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_shopping);
                                } else if (tag.equals(getResources().getString(R.string.add_tag_transportation))) {
                                    mTvAddTag.setText(getResources().getString(R.string.add_tag_transportation));
                                    mTvAddTag.setBackgroundResource(R.drawable.bg_add_transportation);
                                }
                            }
                        }
                    }

                }));

    }

    /**
     * Without a "from" extra, or with a value that matches none of the three screen names, nothing
     * is loaded and the views keep their layout defaults.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("from")) {
            // The recents path prefers a stored contact id. Without one, it falls back to a passed
            // contact.
            if (RecentsFragment.class.getSimpleName().equals(intent.getStringExtra("from"))) {
                // 从通话界面跳转过来
                contactId = intent.getLongExtra("contact_id", -1);
                telNumber = intent.getStringExtra("tel_number");

                // Tags are looked up by the passed number on their own, before and apart from the
                // contact load.
                loadTags(telNumber);
                //加载联系人信息
                if (contactId >= 0) {
                    loadContactById(contactId);
                } else {
                    // With no contact id, a passed contact is shown after its block state is read.
                    // With neither, the screen closes at once with a fade.
                    if (intent.hasExtra("contact")) {
                        contact = (ContactsEntity) intent.getSerializableExtra("contact");
                        // getPhone may hold several numbers joined by ";", and the whole string is
                        // passed.
                        loadBlockStatus(contact.getPhone());
                    } else {
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }

            } else if (ContactsFragment.class.getSimpleName().equals(intent.getStringExtra("from"))) {
                // 从联系人界面跳转过来
                if (intent.hasExtra("contact")) {
                    contact = (ContactsEntity) intent.getSerializableExtra("contact");
                    // The passed contact is shown as is, with no block-state query, so its own
                    // block field decides the block colors.
                    telNumber = intent.getStringExtra("tel_number");

                    loadTags(telNumber);

                    updateUi();
                } else {
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            } else if (UnHookCallActivity.class.getSimpleName().equals(intent.getStringExtra("from"))) {
                // Same as the recents path, but the type extra is also kept so
                // fillContactFromIntent can set it.
                contactId = intent.getLongExtra("contact_id", -1);
                telNumber = intent.getStringExtra("tel_number");
                contactType = intent.getStringExtra("type");

                loadTags(telNumber);

                //加载联系人信息
                if (contactId >= 0) {
                    loadContactById(contactId);
                } else {
                    if (intent.hasExtra("contact")) {
                        contact = (ContactsEntity) intent.getSerializableExtra("contact");
                        loadBlockStatus(contact.getPhone());
                    } else {
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }


            }
        }
    }

    /**
     * Asks whether the number is block-listed and then redraws through updateUi. On error,
     * updateUi is not called.
     */
    private void loadBlockStatus(String phoneNumber) {

        if (!isLoadingBlockState) {
            isLoadingBlockState = true;

            addSubscription(phoneDataService.isBlackListed(phoneNumber)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                            isLoadingBlockState = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoadingBlockState = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleBlockState((Boolean) o);
                        }

                        // The field is replaced with a single flag. A contact with two numbers
                        // therefore gets "1" or "0", not "1;1".
                        public void handleBlockState(Boolean result) {
                            contact.setBlock(result ? "1" : "0");
                            updateUi();
                        }
                    }));
        }
    }

    /**
     * 根据联系人id查找联系人信息
     */
    private void loadContactById(long contactId) {
        // On error, and on a result with a negative id, the screen falls back to the intent's
        // number and type, so it still shows something.
        if (!isLoadingContact) {
            isLoadingContact = true;
            addSubscription(contactLoader.getContactById(contactId, phoneDataService)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "------>onCompleted: ");
                            isLoadingContact = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG, "------>onError: ");
                            isLoadingContact = false;
                            // 加载失败，用intent里的数据显示界面。
                            contact = new ContactsEntity();
                            // The fresh entity gets id, type, block and phone from the intent
                            // fields. fillContactFromIntent sets no name.
                            fillContactFromIntent();
                            updateUi();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleContact((ContactsEntity) o);
                        }

                        public void handleContact(ContactsEntity result) {
                            Logger.d(TAG, "------>onNext: " + result);
                            contact = result;
                            // A negative id means no stored contact was found. A toast says so,
                            // and the intent's data is copied onto the result before it is shown.
                            // For example, a tel_number of "123" sets the phone to "123", so
                            // updateUi builds phoneNumbers ["123"].
                            if (result.get_id() < 0) {
                                toaster.showSingletonToast(R.string.no_found_contact);
                                fillContactFromIntent();
                                updateUi();
                            } else {
                                updateUi();
                            }
                        }
                    }));
        }
    }

    /**
     * Overwrites the current contact with the intent data: the id from contactId (-1 if absent),
     * phone and type from telNumber and contactType, no avatar, and block "0". The caller must
     * first set contact to a non-null entity.
     */
    private void fillContactFromIntent() {
        contact.set_id(contactId);
        contact.setAvatarUri(null);
        contact.setPinyin("");
        contact.setFirstLetter("");
        contact.setSelect(false);
        contact.setType(contactType);
        contact.setBlock("0");
        contact.setPhone(telNumber);
    }

    /**
     * Looks up a contact by one number. A null result or one with a negative id is ignored, so the
     * current contact stays on screen.
     */
    private void loadContactByPhone(String phone) {
        if (!isLoadingContactByPhone) {
            isLoadingContactByPhone = true;
            addSubscription(contactLoader.loadContact(phone, phoneDataService)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "------>onCompleted: ");
                            isLoadingContactByPhone = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoadingContactByPhone = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleContact((ContactsEntity) o);
                        }

                        public void handleContact(ContactsEntity result) {
                            if (result != null && result.get_id() >= 0) {
                                contact = result;
                                updateUi();
                            }
                        }
                    }));
        }
    }

    /**
     * Needs contact to be non-null. It rebuilds the number and type arrays, colors the block
     * control, then shows the avatar, the name, the number rows and the call logs.
     */
    private void updateUi() {
        // phoneNumbers is only replaced when the phone is non-empty. An empty phone keeps the
        // previous array, or null on first use.
        if (!Check.isEmpty(contact.getPhone())) {
            // 多个号码
            phoneNumbers = contact.getPhone().split(";");
        }

        // An empty type becomes "7" before splitting, so phoneTypes is set here. For example,
        // phone "111;222" with type "" gives types ["7"], and the second number later falls back
        // to "0".
        if (Check.isEmpty(contact.getType())) {
            contact.setType("7");
        }
        phoneTypes = contact.getType().split(";");


        // Any "1" in the block string, such as "0;1", shows the red blocked colors.
        if (contact.getBlock().contains("1")) {
            mIvBlock.setColorFilter(getResources().getColor(android.R.color.holo_red_light));
            mTvBlock.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            mIvBlock.setColorFilter(getResources().getColor(R.color.subtitle_color));
            mTvBlock.setTextColor(getResources().getColor(R.color.subtitle_color));
        }

        // 头像
        loadAvatar();

        // 显示标题，名字；电话号码
        if (!Check.isEmpty(contact.getName()) || !Check.isEmpty(contact.getPhone())) {
            // The name is preferred, and the first number is shown only when there is no name.
            // When both are empty, the view keeps its previous text.
            mTvNumber.setText(Check.isEmpty(contact.getName()) ? phoneNumbers[0]
                    : contact.getName());
        }

        // 多个号码：
        showPhoneNumbers();

        // The mLocal view is hidden on every redraw.
        hideLocal();

        loadCallLogs();
    }

    /**
     * Fetches the call history for the whole contact. An empty or null list hides the section;
     * otherwise showCallLogs fills it.
     */
    private void loadCallLogs() {
        if (!isLoadingCallLogs && contact != null) {
            isLoadingCallLogs = true;

            addSubscription(contactLoader.getCallLogs(contact, phoneDataService)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            isLoadingCallLogs = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoadingCallLogs = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleCallLogs((List<CallLogEntity>) o);
                        }

                        public void handleCallLogs(List<CallLogEntity> result) {
                            callLogs = result;

                            if (Check.isEmpty(callLogs)) {
                                mLlCallLog.setVisibility(View.GONE);
                            } else {
                                showCallLogs();
                            }
                        }
                    }));
        }
    }

    private void showCallLogs() {
        // A new adapter is built for each result. Tapping a row opens the SIM chooser to call that
        // row's number.
        CallLogAdapter adapter = new CallLogAdapter(this, callLogs);
        adapter.setOnItemClickListener(new ItemClickListener<CallLogEntity>() {
            @Override
            public void onItemClick(CallLogEntity callLog, int position) {
                SimCallHelper.showSimChooser(ContactDetailActivity.this, callLog.getNumber());
            }
        });
        mLlCallLog.setVisibility(View.VISIBLE);
        mLlCallLog.setAdapter(adapter);
    }

    private void hideLocal() {
        mLocal.setVisibility(View.GONE);
    }

    private void showPhoneNumbers() {
        // The numbers list and its divider are hidden only when phoneNumbers is null.
        if(phoneNumbers == null || phoneNumbers.length < 0){
            mLlNumbers.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            return;
        }

        List<ContactsEntity> contactPhones = new ArrayList<ContactsEntity>();

        mView.setVisibility(View.VISIBLE);

        // One row entity per number, carrying only a type and a phone. For example, numbers
        // ["111","222"] with types ["2"] give rows (2, 111) and (0, 222).
        for (int i = 0; i < phoneNumbers.length; i++) {
            ContactsEntity contactPhone = new ContactsEntity();

            if (phoneTypes.length > i) {
                contactPhone.setType(phoneTypes[i]);
            } else {
                contactPhone.setType("0");
            }

            contactPhone.setPhone(phoneNumbers[i]);
            contactPhones.add(contactPhone);
        }

        ContactsAdapter adapter = new ContactsAdapter(this, contactPhones);

        // Tapping a number row logs the tap and opens the SIM chooser for that number.
        adapter.setOnItemClickListener(new ItemClickListener<ContactsEntity>() {
            @Override
            public void onItemClick(ContactsEntity item, int position) {
                FirebaseEventTracker.getInstance(ContactDetailActivity.this).logEvent("联系人详情", "点击拨打电话");
                SimCallHelper.showSimChooser(ContactDetailActivity.this, item.getPhone());
            }
        });

        mLlNumbers.setVisibility(View.VISIBLE);
        mLlNumbers.setAdapter(adapter);

    }

    /**
     * Shows the contact's photo. It reads the drawable cache first, keyed by the avatar URI's
     * path, and on a miss loads the drawable and caches it under the same key. A contact with no
     * avatar URI, a failed load or a null drawable shows the message_avatar placeholder through
     * Glide.
     */
    private void loadAvatar() {
        if (contact.getAvatarUri() != null) {
            Drawable toCache = contactLoader.getCachedDrawable(contact.getAvatarUri().getPath());
            if (toCache != null) {
                // 已缓存头像，直接显示
                mIvAvatar.setImageDrawable(toCache);
            } else {
                addSubscription(contactLoader.loadDrawable(contact.getAvatarUri())
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Logger.d(TAG, "onCompleted: 加载头像成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d(TAG, "------>onError: ");
                                // 加载失败
                                // 显示占位图
                                Glide.with(getActivityComponent().getAppContext())
                                        .load(R.mipmap.message_avatar).into(mIvAvatar);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleAvatarLoaded((Drawable) o);
                            }

                            public void handleAvatarLoaded(Drawable result) {
                                Logger.d(TAG, "------>onNext: 加载头像成功");
                                if (result != null) {
                                    // Cached before display, so a later updateUi for the same
                                    // contact takes the cache branch and skips the load.
                                    contactLoader.cacheDrawable(contact.getAvatarUri().getPath(),
                                            result);
                                    mIvAvatar.setImageDrawable(result);
                                } else {
                                    // 加载失败
                                    Glide.with(getActivityComponent().getAppContext())
                                            .load(R.mipmap.message_avatar)
                                            .into(mIvAvatar);
                                }
                            }
                        }));

            }
        } else {
            Glide.with(this).load(R.mipmap.message_avatar)
                    .into(mIvAvatar);
        }

    }


    /**
     * The status bar color is set again on every resume, after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ThemeHelper.applyStatusBarColor(this);
    }


    /**
     * One handler for the six bound views, and each case first logs a tracking event.
     */
    @OnClick({ R.id.iv_back, R.id.tv_add_tag, R.id.ll_call, R.id.ll_edit, R.id.ll_message, R.id.ll_block })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "点击返回按键");
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.tv_add_tag:
                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "添加Tag");
                // Request code 1001 is matched in onActivityResult, which reads CALL_TAG and
                // CALL_BACKGROUND from the returned data.
                Intent tagIntent = new Intent(this, AddTagActivity.class);
                startActivityForResult(tagIntent, 1001);
                break;
            case R.id.ll_call:
                // 直接拨打电话
                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "点击拨打电话按键");

                // Only the first number is dialled. With several numbers, the others are reached
                // through the number rows.
                if (contact != null &&
                        !Check.isEmpty(phoneNumbers) &&
                        phoneNumbers.length > 0) {   // 拨打第一个号码
                    SimCallHelper.showSimChooser(this, phoneNumbers[0]);
                } else {
                    toaster.showSingletonToast(R.string.no_number);
                }
                break;
            case R.id.ll_edit:
                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "点击编辑按键");
                // 编辑联系人信息：
                if (contact != null) {
                    // A stored contact (id 0 or more) is opened for editing. Otherwise a new
                    // contact is started with the whole phone string, which may hold several
                    // ";"-joined numbers.
                    if (contact.get_id() >= 0) {
                        DisplayUtils.editContact(this, contact);
                    } else {
                        DisplayUtils.addContact(this, contact.getPhone());
                    }
                } else {
                    toaster.showSingletonToast(R.string.no_found_contact);
                }
                break;
            case R.id.ll_message:
                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "点击发送短信");
                // A null name becomes "" so sendSms always gets a non-null name. Without a phone,
                // or before the contact has loaded, nothing happens.
                if (contact != null && contact.getName()==null){
                    contact.setName("");
                }
                if (contact != null && contact.getPhone() != null){
                    sendSms(contact.getName(),contact.getPhone());
                }
                break;
            case R.id.ll_block:

                FirebaseEventTracker.getInstance(this).logEvent("联系人详情", "点击加入黑名单按键");

                // A null block field is first set to "0", so the contains check below cannot
                // throw.
                if (contact!=null && contact.getBlock() == null){
                    contact.setBlock("0");
                }

                // A block string with any "1" means at least one number is blocked, so the tap
                // unblocks. Otherwise the tap asks for confirmation before blocking. Before the
                // contact has loaded, the tap does nothing.
                if (contact != null && contact.getBlock().contains("1")) {
                    // 取消 block
                    unblockContact();
                } else {
                    // 执行 block 操作

                    if (contact != null && !isFinishing()) {
                        showBlockDialog();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the message thread for a number and finishes this screen. A ";"-joined string shows a
     * dialog that offers only its first two numbers; for example, "111;222;333" offers 111 and
     * 222. Before the thread opens, the name and the chosen number are stored in RecentsFragment's
     * static fields.
     */
    private void sendSms(String name, String number) {


        if (number.contains(";")) {
            final String[] numbers = number.split(";");
            // Reset so that no earlier choice carries over into this dialog.
            selectedNumber = null;
            try {
                FirebaseEventTracker.getInstance(this).logEvent("发送短信界面", "选择具体号码");
                selectNumberDialog = new CustomDialog.Builder(this)
                        .setWidthDp(270)
                        .setCancelable(true)
                        .setThemeResId(R.style.Theme_Light_Dialog)
                        .setLayoutRes(R.layout.dialog_select_number_send_sms)
                        .setText(R.id.tv_number1, numbers[0])
                        .setText(R.id.tv_number2, numbers[1])
                        .setOnClickListener(R.id.tv_number1, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedNumber = numbers[0];
                                selectNumberDialog.cancel();
                                // The thread for the chosen number is found or created before
                                // MessageListActivity is started with its id.
                                final long threadId = SmsThreadUtils.getOrCreateThreadId(ContactDetailActivity.this, selectedNumber);
                                RecentsFragment.lastContactName = name;
                                RecentsFragment.lastContactNumber = selectedNumber;
                                MessageListActivity.start(ContactDetailActivity.this, threadId, -1, null, true);
                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                // Finishing after the fade closes this screen once the message
                                // list is started.
                                finish();
                            }
                        })
                        .setOnClickListener(R.id.tv_number2, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedNumber = numbers[1];
                                selectNumberDialog.cancel();
                                final long threadId = SmsThreadUtils.getOrCreateThreadId(ContactDetailActivity.this, selectedNumber);
                                RecentsFragment.lastContactName = name;
                                RecentsFragment.lastContactNumber = selectedNumber;
                                MessageListActivity.start(ContactDetailActivity.this, threadId, -1, null, true);
                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                finish();
                            }
                        })
                        .build();
                // The dialog is not shown while the activity is finishing.
                if (!isFinishing()) {
                    selectNumberDialog.show();
                }
            } catch (Exception e) {
                // Any exception while building or showing the dialog falls back to the first
                // number. For example, "111;" splits to ["111"] because trailing empty strings are
                // dropped, so numbers[1] throws and the thread for 111 opens.
                selectedNumber = numbers[0];
                if (selectNumberDialog != null) {
                    selectNumberDialog.cancel();
                }
                final long threadId = SmsThreadUtils.getOrCreateThreadId(ContactDetailActivity.this, selectedNumber);
                RecentsFragment.lastContactName = name;
                RecentsFragment.lastContactNumber = selectedNumber;
                MessageListActivity.start(ContactDetailActivity.this, threadId, -1, null, true);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
                e.printStackTrace();
            }
        } else {
            // A single number skips the dialog and opens its thread directly.
            final long threadId = SmsThreadUtils.getOrCreateThreadId(ContactDetailActivity.this, number);
            RecentsFragment.lastContactName = name;
            RecentsFragment.lastContactNumber = number;
            MessageListActivity.start(ContactDetailActivity.this, threadId, -1, null, true);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }
    }

    /**
     * Asks for confirmation before blocking. Cancel only closes the dialog; the block button runs
     * blockContact and then closes it.
     */
    private void showBlockDialog() {

        confirmBlockDialog = new CustomDialog.Builder(this)
                .setWidthDp(270)
                .setCancelable(true)
                .setThemeResId(R.style.Theme_Light_Dialog)
                .setLayoutRes(R.layout.dialog_confrim_layout)
                .setOnClickListener(R.id.tv_cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmBlockDialog.cancel();
                    }
                }).setOnClickListener(R.id.tv_block, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockContact();
                        confirmBlockDialog.cancel();
                    }
                })
                .build();
        try {
            // This event is logged on each attempt to show the dialog. The second event is logged
            // only when show throws.
            FirebaseEventTracker.getInstance(this).logEvent("ContactDetailActivity000", "Dialog显示问题");
            if (!isFinishing()) {
                confirmBlockDialog.show();
            }
        } catch (Exception e) {
            FirebaseEventTracker.getInstance(this).logEvent("ContactDetailActivity", "Dialog显示问题");
            e.printStackTrace();
        }

    }

    // block操作
    private void blockContact() {
        // One entry is built per number, and each takes the type at the same index; a number
        // without a type gets "0", as in showPhoneNumbers. The in-progress flag drops taps while
        // a block or unblock is running.
        if (!Check.isEmpty(phoneNumbers) && !isBlockInProgress) {

            isBlockInProgress = true;
            List<BlackNameEntity> blackNames = new ArrayList<BlackNameEntity>();
            for (int i = 0; i < phoneNumbers.length; i++) {
                BlackNameEntity bName = new BlackNameEntity();
                bName.setType(phoneTypes.length > i ? phoneTypes[i] : "0");
                // Every entry carries the contact's id, which is negative for a number with no
                // stored contact.
                bName.setContactsId(contact.get_id());
                bName.setPhoneNumber(phoneNumbers[i]);

                blackNames.add(bName);
            }

            addSubscription(phoneDataService.addNewBlackNames(blackNames, preferences)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            isBlockInProgress = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isBlockInProgress = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleBlockSuccess((Boolean) o);
                        }

                        // The Boolean value is not read, so any emitted value marks the contact
                        // blocked.
                        public void handleBlockSuccess(Boolean result) {
                            mIvBlock.setColorFilter(getResources().getColor(android.R.color.holo_red_light));
                            mTvBlock.setTextColor(getResources().getColor(android.R.color.holo_red_light));

                            // The block string is rebuilt with one "1" per number and the trailing
                            // ";" is removed. For example, two numbers give "1;1;", which becomes
                            // "1;1".
                            StringBuilder sb = new StringBuilder();
                            for (String s : phoneNumbers) {
                                sb.append("1").append(";");
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            contact.setBlock(sb.toString());

                            toaster.showSingletonToast(R.string.block_contact);

                            // Two events, codes 109 and 112, carry the updated contact to EventBus
                            // subscribers.
                            EventBus.getDefault().post(new EventMessage(109, contact));
                            EventBus.getDefault().post(new EventMessage(112, contact));
                        }

                    }));
        }
    }

    /**
     * A contact's entries are removed by its id; a number without contact (id -1) by its number.
     */
    private void unblockContact() {
        if (!Check.isEmpty(phoneNumbers) && !isBlockInProgress) {
            isBlockInProgress = true;
            List<BlackNameEntity> blackNames = new ArrayList<BlackNameEntity>();
            for (int i = 0; i < phoneNumbers.length; i++) {
                BlackNameEntity bName = new BlackNameEntity();
                bName.setType(phoneTypes.length > i ? phoneTypes[i] : "0");
                bName.setContactsId(contact.get_id());
                bName.setPhoneNumber(phoneNumbers[i]);

                blackNames.add(bName);
            }
            // For a number with no contact, only the first entry's number is used for removal. For
            // a stored contact, removal goes by id, and the list built above is not passed.
            addSubscription((contact.get_id() < 0 ? phoneDataService.removeBlackNameAndMatches(blackNames.get(0), preferences)
                    : phoneDataService.removeBlackNamesForContact(contact.get_id(), preferences))
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            isBlockInProgress = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isBlockInProgress = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleUnblockSuccess((Boolean) o);
                        }

                        public void handleUnblockSuccess(Boolean result) {
                            mIvBlock.setColorFilter(getResources().getColor(R.color.subtitle_color));
                            mTvBlock.setTextColor(getResources().getColor(R.color.subtitle_color));

                            // For example, one number gives "0;", which is trimmed to "0".
                            StringBuilder sb = new StringBuilder();
                            for (String s : phoneNumbers) {
                                sb.append("0").append(";");
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            contact.setBlock(sb.toString());


                            toaster.showSingletonToast(R.string.block_contact_cancel);

                            EventBus.getDefault().post(new EventMessage(109, contact));
                            EventBus.getDefault().post(new EventMessage(112, contact));
                        }

                    }));
        }
    }

    /**
     * Runs after other screens return. Code 200 reloads by contact id, 201 reloads by the first
     * number, and 1001 with a CALL_TAG extra applies the chosen tag. The result code is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            loadContactById(contact.get_id());
        } else if (requestCode == 201) {
            // 加载第一个号码对应的联系人
            if (!Check.isEmpty(phoneNumbers) && phoneNumbers.length > 0) {
                loadContactByPhone(phoneNumbers[0]);
            }
        } else if (requestCode == 1001&&data != null && data.hasExtra("CALL_TAG")) {
            // CALL_TAG is read as a string resource id and CALL_BACKGROUND as a drawable id. The
            // view changes at once, before anything is saved.
            final int call_tag = data.getIntExtra("CALL_TAG", 0);
            mTvAddTag.setText(call_tag);
            mTvAddTag.setBackgroundResource(data.getIntExtra("CALL_BACKGROUND", 0));
            mTvAddTag.setTextColor(Color.parseColor("#FFFFFF"));
            // A tag whose string is empty is shown but not saved.
            if (!getResources().getString(call_tag).equals("")){

                // Records are looked up by contact.getPhone(), the whole stored string, not by the
                // intent's telNumber.
                addSubscription(phoneDataService.findSearchPhones(contact.getPhone())
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleTagResult((List<SearchPhoneEntity>) o);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                System.out.println("ContactDetailActivity.onError--000-->");
                            }

                            public void handleTagResult(List<SearchPhoneEntity> result) {
                                // Existing records each get the new tag and are saved one at a
                                // time. If none exist, a new record with status 1 is built from
                                // the contact and saved.
                                if (result != null && result.size() > 0) {
                                    for (int j = 0; j < result.size(); j++) {
                                        result.get(j).setTag(getResources().getString(call_tag));
                                        saveSearchPhone(result.get(j));
                                    }
                                }else {
                                    SearchPhoneEntity entity = new SearchPhoneEntity();
                                    entity.setTel_number(contact.getPhone());
                                    entity.setContactsId(contact.get_id());
                                    entity.setTag(getResources().getString(call_tag));
                                    entity.setStatus(1);
                                    entity.setType(contact.getType());
                                    entity.setName(contact.getName());
                                    saveSearchPhone(entity);
                                }


                            }
                        }));
            }
        }
    }


    /**
     * Saves one search record. Success is only logged and errors are printed, with no change to
     * the views.
     */
    private void saveSearchPhone(SearchPhoneEntity entity) {
        addSubscription(phoneDataService.saveSearchPhone(entity)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        logSaveResult((Boolean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void logSaveResult(Boolean result) {
                        Log.i(TAG, "onNext: ---> 成功");
                    }
                }));
    }


    /**
     * Dialogs still on screen are dismissed so their windows do not stay attached to the destroyed
     * activity, and both references are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectNumberDialog != null) {
            if (selectNumberDialog.isShowing()) {
                selectNumberDialog.dismiss();
            }
            selectNumberDialog = null;
        }

        if (confirmBlockDialog != null) {
            if (confirmBlockDialog.isShowing()) {
                confirmBlockDialog.dismiss();
            }
            confirmBlockDialog = null;
        }

    }
}
