/*
 * Wires the home screen's tabs, toolbar, drawer and dial pad to each other and to the rest of the
 * app, mostly through integer codes posted on and read from the shared EventBus. Launch and later
 * intents both go through onNewIntent, which picks a tab, opens the dial pad, clears missed-call
 * counters or forwards SMS links to MessageListActivity. The tag stored on the floating action
 * icon is set while pages scroll or are selected, and onActionClick reads it back to decide what
 * the icon does. Contact and call-log changes reach a content observer, which feeds mHandler,
 * which turns them into refresh codes on the bus. A static delete-confirm dialog and its listener
 * let other screens delete conversations with a locked-message option.
 */
package com.lantevel.quasavel.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.ServiceTimeEntity;
import com.lantevel.quasavel.ui.activity.querytelnumber.QueryTelBelongActivity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;
import com.lantevel.quasavel.ui.fragment.BlockInfoFragment;
import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.lantevel.quasavel.ui.view.CustomPhoneKeyBroadView;
import com.lantevel.quasavel.ui.view.circularreveal.widget.RevealFrameLayout;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.mellania.QKSMS.service.DeleteOldMessagesService;
import com.mellania.QKSMS.ui.compose.ComposeActivity;
import com.mellania.QKSMS.ui.conversationlist.ConversationListFragment;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.BannerAdHelper;
import app.quasavel.ui.BaseActivity;
import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.CallLogObserver;
import app.quasavel.ui.CircularRevealUtil;
import app.quasavel.ui.Conversation;
import app.quasavel.ui.ConversationCache;
import app.quasavel.ui.ContentInserter;
import app.quasavel.ui.DeviceInfo;
import app.quasavel.ui.DisplayUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.FlipAnimation;
import app.quasavel.ui.Logger;
import app.quasavel.ui.MainActivityRunnable;
import app.quasavel.ui.MainActivityTaskRunnable;
import app.quasavel.ui.MainPagerAdapter;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.MmsSetupFragment;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SimCallHelper;
import app.quasavel.ui.SmsConfig;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Home screen with four tabs (recent calls, contacts, SMS, block records), a drawer, a dial pad
 * opened by a circular reveal, and an edit mode driven by EventBus messages. Tab indices follow the
 * TAB_* constants, and the badge and page codes below depend on that order.
 */
public class MainActivity extends InjectedActivity implements
        AppBarLayout.OnOffsetChangedListener,
        NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, CustomPhoneKeyBroadView.OnKeyBroadClickedListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.rfl_key_broad)
    RevealFrameLayout mRflKeyBroad;
    @BindView(R.id.key_broad)
    CustomPhoneKeyBroadView mKeyBroad;
    @BindView(R.id.iv_block)
    ImageView mIvBlock;
    @BindView(R.id.tv_main_title)
    TextView mTvMainTitle;
    @BindView(R.id.iv_action)
    ImageView mIvAction;
    @BindView(R.id.cb)
    AppCompatCheckBox mCheckBox;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;
    @BindView(R.id.iv_delete_all)
    ImageView mIvDelete;
    @BindView(R.id.activity_main)
    CoordinatorLayout mActivityMain;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Inject
    public QuasaVelRepository appConfig;
    @Inject
    public Toastor toaster;
    @Inject
    public DeviceInfo appInfo;
    @Inject
    public MainPagerAdapter pagerAdapter;
    @Inject
    @Named("main")
    public List<String> mainItems;
    @Inject
    public BelongRepository belongRepository;
    /**
     * Set while a service-time request is in flight so a second call to fetchServiceTime does
     * nothing; cleared only in onCompleted or onError.
     */
    private boolean serviceTimeLoading = false;
    private SwitchCompat recordSwitch;
    /**
     * Mirrors whether the edit bar is showing; the edit event handlers change the layout only when
     * this flag actually flips, so repeated enter or exit codes are ignored.
     */
    private boolean editMode = false;  //默认不是编辑模式
    /**
     * Angle the action icon's last flip animation ended at; onPageScrolled starts the next
     * animation from here and then stores the new end angle.
     */
    private float iconRotation = 180;
    /**
     * Window coordinates of the action icon's centre, filled one second after start and used as
     * the centre of the dial pad reveal; until then both values are zero.
     */
    private int[] iconLocation = new int[2];
    /**
     * Set in the reveal animations' onAnimationStart, not when the call is made, so it flips only
     * if an animator was actually created and started.
     */
    private boolean keyBroadHidden = true;

    /**
     * Set by a MULTI_ICON intent that targets page 0; onResume then reveals the dial pad after a
     * short delay, and showKeyBroadAndClearFlag clears it.
     */
    private boolean revealKeyBroadOnResume = false;

    /**
     * Static so the back-key handler can tell that the current page came from an intent "current"
     * extra; back then leaves through the default handling instead of the double-press exit.
     */
    public static boolean currentPageFromIntent = false;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    //获取布局文件
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("主界面", "显示");
        FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃", "主界面");
        // The pager and custom tab views must exist before observeEditEvents starts, because badge
        // codes on the bus look up each tab's custom view.
        initViewPager();
        observeEditEvents();
        setupRecorderSwitch();
        fetchServiceTime();
        setSupportActionBar(mToolbar);
        mKeyBroad.setOnKeyBroadClickedListener(this);
        // Position is read after a one-second timer, by which time the icon has been laid out and
        // getWidth and getHeight are no longer zero.
        startIconLocationTracking();
        // The same observer instance is registered for both URIs, so the single unregister call in
        // onDestroy removes it from both.
        getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contentObserver);
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver);
        checkOverlayPermission();
        AdManager.getInstance(this).showAd(0);
        // Routes the launch intent through the same branches as later intents, so tab selection
        // and SMS forwarding behave the same on a cold start.
        onNewIntent(getIntent());
        // A saved flag in savedInstanceState keeps the MMS setup prompt from being offered again
        // after the activity is recreated.
        showMmsSetupIfNeeded(savedInstanceState);
        DeleteOldMessagesService.startIfEnabled(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance(this).onPause();
        // Reset to zero on both pause and resume here; it is static, so every instance shares one
        // value.
        lastResumeTime = 0;
    }
    public static long lastResumeTime;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Branches are tried in order and only the first matching extra is handled, so an intent
        // with both "current" and "MISSED_CALL" only selects a page.
        if (intent.hasExtra("current")) {
            selectCurrentPage(intent);
        } else if (intent.hasExtra("MULTI_ICON")) {
            int currentPage = intent.getIntExtra("MULTI_ICON", 0);
            // The extra is removed so that re-handling the same intent object later does not jump
            // pages again.
            intent.removeExtra("MULTI_ICON");
            mVp.setCurrentItem(currentPage);
            if (currentPage == 0) {
                // The dial pad cannot be revealed from here reliably, so the request is deferred
                // to onResume; any other page hides a pad that is still open.
                revealKeyBroadOnResume = true;
            } else {
                if (!keyBroadHidden) {
                    hideKeyBroad();
                }
            }
        } else if (intent.hasExtra("MISSED_CALL")) {
            FirebaseEventTracker.getInstance(this).logEvent("点击未接电话通知", "跳转未接电话界面");
            //点击未接电话通知跳转未接电话界面
            mVp.setCurrentItem(0);
            // Code 137 is posted after the recent-calls tab is selected, then the stored missed
            // number and both counters are cleared.
            EventBus.getInstance().post(new EventMessage(137));
            //当点击通知栏时,清空未读电话号码和数量
            SettingsHelper.setMissedTelNumber(this, "");
            SettingsHelper.updateMissedContactsCount(this, "", true);
            SettingsHelper.updateMissedCallCount(this, true);
        } else if (intent.hasExtra("BLOCKED_NOTIFICATION")) {
            FirebaseEventTracker.getInstance(this).logEvent("点击拦截电话通知", "跳转拦截电话界面");
            //点击拦截电话通知跳转拦截电话界面
            mVp.setCurrentItem(3);
        } else {
            // For any other intent it becomes the activity's intent, and it is forwarded to
            // MessageListActivity only when it names a thread or carries an sms or mms URI; a URI
            // with no scheme would make getScheme return null.
            setIntent(intent);   //短信
            boolean hasThreadId = intent.hasExtra("thread_id");
            if (intent.getData() != null) {
                String scheme = intent.getData().getScheme();
                // Example: data "smsto:123" starts with "sms" and is forwarded; data "tel:123"
                // without a thread_id extra is not.
                hasThreadId = hasThreadId || scheme.startsWith("sms")
                        || scheme.startsWith("mms");
            }
            if (hasThreadId) {
                intent.setClass(this, MessageListActivity.class);
                startActivity(intent);
            }

        }
    }

    private void selectCurrentPage(Intent intent) {
        if (intent != null && intent.hasExtra("current")) {
            int currentPage = intent.getIntExtra("current", 0);
            // Removed before use so a later pass over the same intent does not select the page
            // again.
            intent.removeExtra("current");
            if (mVp != null && mVp.getAdapter().getCount() - 1 > currentPage) {
                // Marks the page as intent-chosen so the next back press skips the double-press
                // exit prompt.
                currentPageFromIntent = true;
                mVp.setCurrentItem(currentPage);
            }
        }

    }

    /**
     * Registers the drawer listener and binds the record switch nested in the recorder menu item's
     * action view; any failure while looking it up leaves recordSwitch null and the switch
     * unmanaged.
     */
    private void setupRecorderSwitch() {
        mNavView.setNavigationItemSelectedListener(this);
        try {
            MenuItem menuItem = mNavView.getMenu().findItem(R.id.action_recorder);
            recordSwitch = (SwitchCompat) menuItem.getActionView().findViewById(R.id.switch_record);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The switch starts from the saved setting and writes every change straight back, so the
        // drawer and the setting stay in step.
        if (recordSwitch != null) {
            recordSwitch.setChecked(SettingsHelper.isRecordCall(this));
            recordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingsHelper.setRecordCall(MainActivity.this, isChecked);
                }
            });
        }
    }

    // 一秒后记录操作按钮中心在窗口中的位置,作为拨号盘展开动画的圆心
    private void startIconLocationTracking() {
        // ioToMain is applied so the callback that measures the view runs on the main thread.
        addSubscription(Observable.timer(1L, TimeUnit.SECONDS).compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        mIvAction.getLocationInWindow(iconLocation);
                        // Adding half the width and height turns the top-left corner into the
                        // centre; example: corner (900, 1480) on a 120 by 40 icon gives (960,
                        // 1500).
                        iconLocation[0] += mIvAction.getWidth() / 2;
                        iconLocation[1] += mIvAction.getHeight() / 2;
                    }
                }));
    }

    private void fetchServiceTime() {
        // Only one request runs at a time; a call while one is pending returns without
        // subscribing.
        if (!serviceTimeLoading) {
            serviceTimeLoading = true;
            addSubscription(belongRepository.getServiceTime(appInfo.getPlatform(),
                    appInfo.getDeviceUuid(), appInfo.getVersionName(), PhoneUtils.isVpnActive())
                    .compose(ResponseTransformers.ioToIo())
                    .compose(ResponseTransformers.serviceTimeTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            ServiceTimeEntity entity = (ServiceTimeEntity) o;
                            if (entity != null) {
                                Logger.d(TAG, "------>onNext: " + entity);
                                // The server value is taken as seconds and compared with local
                                // milliseconds divided by 1000; a value that is not a decimal
                                // integer makes parseLong throw.
                                long timestamp = Long.parseLong(entity.getTimestamp());
                                long localTimestamp = System.currentTimeMillis() / 1000;
                                // Example: local 1000 s and server 990 s store an offset of 10,
                                // meaning the device clock is 10 seconds ahead.
                                long offset = localTimestamp - timestamp;
                                SettingsHelper.setServiceTime(getActivityComponent().getAppContext(), offset);
                                Logger.d(TAG, "------>onNext: " + String.valueOf(offset));
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "------>onCompleted: ");
                            serviceTimeLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG, "------>onError: " + e.getMessage());
                            e.printStackTrace();
                            serviceTimeLoading = false;
                        }
                    }));
        }
    }

    private void observeEditEvents() {
        // The subscription is handed to addSubscription; the handler runs on the main thread
        // because it changes views directly.
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        EventMessage message = (EventMessage) o;

                        switch (message.what) {
                            // Codes 101 and 113 share one branch, as do 102 and 114, so either
                            // code of a pair gives the same layout change.
                            case 101:   //进入编辑状态
                            case 113:
                                FirebaseEventTracker.getInstance(MainActivity.this).logEvent("主界面", "编辑状态显示");
                                if (!editMode) {
                                    editMode = true;
                                    mAppBarLayout.setExpanded(true, true);
                                    mAppBarLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

                                    try {
                                        View firstChild = mAppBarLayout.getChildAt(0);
                                        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) firstChild.getLayoutParams();
                                        // Clearing the scroll flags pins the toolbar area while
                                        // editing so it cannot scroll away under the edit bar.
                                        lp.setScrollFlags(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mLlEdit.setVisibility(View.VISIBLE);
                                    mToolbar.setVisibility(View.GONE);
                                }
                                break;
                            case 102:   //退出编辑状态
                            case 114:
                                FirebaseEventTracker.getInstance(MainActivity.this).logEvent("主界面", "编辑状态取消");
                                if (editMode) {
                                    editMode = false;
                                    mAppBarLayout.setBackgroundResource(R.drawable.bg_home_toolbar_shape);
                                    // If the box was checked, unchecking it fires onSelectChange,
                                    // which posts the deselect codes 104, 116 and 154 and shows a
                                    // toast.
                                    mCheckBox.setChecked(false);
                                    mLlEdit.setVisibility(View.GONE);
                                    mToolbar.setVisibility(View.VISIBLE);

                                    try {
                                        View firstChild = mAppBarLayout.getChildAt(0);
                                        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) firstChild.getLayoutParams();
                                        // Restores the scroll flag and reapplies the layout params
                                        // so the toolbar can scroll away again outside edit mode.
                                        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                                        firstChild.setLayoutParams(lp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // Codes 123 and 126 only switch the pager to the contacts and SMS
                            // pages.
                            case 123:
                                mVp.setCurrentItem(1);
                                break;
                            case 125:
                                mIvAction.setVisibility(View.VISIBLE);
                                break;
                            case 126:
                                mVp.setCurrentItem(2);
                                break;
                            case 132:
                                // Changing the box here goes through onSelectChange, which posts
                                // the matching select or deselect codes to every list.
                                if (!mCheckBox.isChecked()) {
                                    mCheckBox.setChecked(true);
                                }
                                break;
                            case 133:
                                if (mCheckBox.isChecked()) {
                                    mCheckBox.setChecked(false);
                                }
                                break;
                            case 134:
                                // Badge codes come in show and hide pairs: 134/155 for the block
                                // tab, 139/140 for recents and 141/142 for SMS.
                                setUnreadBadge(3, true);
                                break;
                            case 155:
                                setUnreadBadge(3, false);
                                break;
                            case 139:
                                setUnreadBadge(TAB_RECENT, true);
                                break;
                            case 140:
                                setUnreadBadge(TAB_RECENT, false);
                                break;
                            case 141:
                                setUnreadBadge(TAB_SMS, true);
                                break;
                            case 142:
                                setUnreadBadge(TAB_SMS, false);
                                break;
                            case 145:
                                // Code 145 closes the dial pad; hideKeyBroad itself does nothing
                                // when the pad is already hidden.
                                hideKeyBroad();
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        //添加appBar监听
        mAppBarLayout.addOnOffsetChangedListener(this);
        // SMS config refresh and the banner run only when isScreenOn reports true.
        if (isScreenOn()) {
            SmsConfig.initSmsConfig(this);
            SmsConfig.refreshSmsConfig(this);
            BannerAdHelper.showBanner(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).onResume();
        lastResumeTime = 0;
        BannerAdHelper.loadBanner(this, false, false);
        SmsConfig.setMaxSize(this, "300kb");
        // Badges are rebuilt from saved settings on every resume, so a badge hidden by a bus code
        // stays hidden only if its setting was also cleared.
        setUnreadBadge(TAB_RECENT, SettingsHelper.isShowPointUnCall(this));
        setUnreadBadge(TAB_SMS, SettingsHelper.isShowPointUnSms(this));
        setUnreadBadge(TAB_BOX, SettingsHelper.isNewBlockInfo(this));
        // The reveal frame is set invisible first, then MainActivityRunnable, created with this
        // activity, is posted on a new Handler with a 200 ms delay.
        if (revealKeyBroadOnResume) {
            mRflKeyBroad.setVisibility(View.INVISIBLE);
            //延迟200ms后展示拨号盘
            new Handler().postDelayed(MainActivityRunnable.create(this), 200);
        }

    }

    private void showKeyBroadAndClearFlag() {
        showKeyBroad();
        revealKeyBroadOnResume = false;
    }

    /**
     * Static entry that lets code holding only the activity reference show the pad and clear
     * revealKeyBroadOnResume in one step.
     */
    public static void restoreKeyBroad(MainActivity activity) {
        activity.showKeyBroadAndClearFlag();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the add in onStart so the app bar never holds a listener for a stopped
        // activity.
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
        // A dialog left showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if (aboutDialog != null) {
            if (aboutDialog.isShowing()) {
                aboutDialog.dismiss();
            }
            aboutDialog = null;
        }
    }

    private final static int TAB_RECENT = 0;
    private final static int TAB_CALL_BOOK = 1;
    private final static int TAB_SMS = 2;
    private final static int TAB_BOX = 3;

    private void initViewPager() {
        mVp.setAdapter(pagerAdapter);
        // With four tabs a limit of 4 keeps every page alive while switching, so pages not on
        // screen still exist to react to bus codes.
        mVp.setOffscreenPageLimit(4);
        mTabs.setupWithViewPager(mVp);
        // Must follow setupWithViewPager, which creates the tabs that setTabIcons fetches by
        // index.
        setTabIcons();
        mVp.addOnPageChangeListener(this);
        // Swaps each tab between its selected and plain icon; onTabReselected leaves the icon as
        // it is.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case TAB_RECENT:
                        setTabIcon(tab, R.mipmap.sel_tab_recent);
                        break;
                    case TAB_CALL_BOOK:
                        setTabIcon(tab, R.mipmap.sel_tab_contact);
                        break;
                    case TAB_SMS:
                        setTabIcon(tab, R.mipmap.sel_tab_sms);
                        break;
                    case TAB_BOX:
                        setTabIcon(tab, R.mipmap.sel_tab_block);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case TAB_RECENT:
                        setTabIcon(tab, R.mipmap.tab_recent);
                        break;
                    case TAB_CALL_BOOK:
                        setTabIcon(tab, R.mipmap.tab_contact);
                        break;
                    case TAB_SMS:
                        setTabIcon(tab, R.mipmap.tab_sms);
                        break;
                    case TAB_BOX:
                        setTabIcon(tab, R.mipmap.tab_block);
                        break;

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setTabIcon(TabLayout.Tab tab, int resId) {
        // Needs the custom view installed by setTabIcons; a tab without one would make
        // findViewById fail.
        View view = tab.getCustomView();
        View iv = view.findViewById(R.id.iv_title);
        iv.setBackgroundResource(resId);
    }

    private void setTabIcons() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            // Every tab gets the same custom layout holding the icon view and the unread badge
            // view.
            tab.setCustomView(R.layout.custom_tab_layout_main);
            switch (i) {
                // Tab 0 starts with its selected icon because the pager opens on the first page.
                case 0:
                    setTabIcon(tab, R.mipmap.sel_tab_recent);
                    break;
                case 1:
                    setTabIcon(tab, R.mipmap.tab_contact);
                    break;
                case 2:
                    setTabIcon(tab, R.mipmap.tab_sms);
                    break;

                case 3:
                    setTabIcon(tab, R.mipmap.tab_block);
                    break;
            }
        }
    }

    private void setUnreadBadge(int tabIndex, boolean visible) {
        if (visible) {
            // Shows or hides the badge inside the tab's custom view; tabIndex must be a valid tab
            // with a custom view installed.
            mTabs.getTabAt(tabIndex).getCustomView().findViewById(R.id.iv_un_read).setVisibility(View.VISIBLE);
        } else {
            mTabs.getTabAt(tabIndex).getCustomView().findViewById(R.id.iv_un_read).setVisibility(View.GONE);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //在40dp的偏移内渐变工具栏透明度
        float alpha = (verticalOffset * 1.0f) / -DisplayUtils.dpToPx(this, 40.0f) * 1.0f;
        // Fades the toolbar over the first 40 dp of collapse; example: an offset of -20 dp gives
        // alpha 0.5, so the toolbar is half opaque, and offset 0 leaves it fully opaque.
        mToolbar.setAlpha(1 - alpha);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                //Ignore
                break;
            // Back key order: cancel any icon flip, close an open dial pad, leave edit mode, then
            // either the double-press exit or default back.
            case KeyEvent.KEYCODE_BACK:
                // Cancelling first keeps a running icon animation from continuing after the screen
                // changes state.
                if (iconRotateAnim != null) {
                    iconRotateAnim.cancel();
                }
                if (!keyBroadHidden) {

                    FirebaseEventTracker.getInstance(MainActivity.this).logEvent("主界面点击返回键", "键盘隐藏返回键");
                    hideKeyBroad();
                } else if (editMode) {
                    //如果是编辑模式
                    FirebaseEventTracker.getInstance(MainActivity.this).logEvent("主界面点击返回键", "发送取消编辑状态");
                    // The exit-edit codes are posted to the bus rather than changing the layout
                    // here, so the edit subscriber and each list leave edit mode together.
                    EventBus.getInstance().post(new EventMessage(102));
                    EventBus.getInstance().post(new EventMessage(114));
                    EventBus.getInstance().post(new EventMessage(102));
                } else {
                    // When the page came from an intent, the flag is cleared and back is passed to
                    // the default handler, which finishes without a prompt.
                    if (!currentPageFromIntent) {
                        confirmExit();
                    } else {
                        currentPageFromIntent = false;
                        result = super.onKeyDown(keyCode, event);
                    }
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;

    }

    /**
     * Static, so the pending state is shared by every instance; the Timer resets it on a
     * background thread after 2000 ms.
     */
    private static Boolean exitPending = false;

    private void confirmExit() {
        // First press shows the toast and opens a two-second window; example: presses at 0 s and
        // 1.5 s finish the activity, while presses at 0 s and 2.5 s show the toast twice.
        if (!exitPending) {
            exitPending = true;
            final Toastor toastor = getActivityComponent().getToastor();
            toastor.showSingletonToast(R.string.press_again_exit_application); //显示退出应用toast
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
            exitingApp = true;
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "退出");
        }
    }

    /**
     * 展示拨号盘
     */
    public void showKeyBroad() {
        // The radius is the distance from the icon centre to the farthest corner of the pad, so
        // the circle covers it fully; example: a 1080 by 1600 pad with the centre at (900, 1500)
        // gives hypot(900, 1500) ≈ 1749.
        float finalRadius = 0;
        try {
            finalRadius = (float) Math.hypot(Math.max(iconLocation[0], mKeyBroad.getWidth() - iconLocation[0])
                    , Math.max(iconLocation[1], mKeyBroad.getHeight() - iconLocation[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final float endRadius = finalRadius;
        // Posting to the view's queue runs the reveal after any pending layout, so the pad's size
        // is known when the animator is built.
        mKeyBroad.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Animator animator = CircularRevealUtil
                            .createCircularReveal(mKeyBroad, iconLocation[0],
                                    iconLocation[1], 0f, endRadius);
                    // When no animator is returned, nothing starts and keyBroadHidden stays true.
                    if (animator != null) {
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // The frame is made visible and the entered number cleared as the
                                // 500 ms reveal begins, and the pad is marked shown from that
                                // moment.
                                keyBroadHidden = false;
                                mRflKeyBroad.setVisibility(View.VISIBLE);
                                mKeyBroad.setCurrentNumber("");
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 隐藏拨号盘
     */
    public void hideKeyBroad() {
        // Guarded so hiding an already hidden pad does not run a second collapse.
        if (!keyBroadHidden) {
            float finalRadius = 0;
            try {
                finalRadius = (float) Math.hypot(Math.max(iconLocation[0], mKeyBroad.getWidth() - iconLocation[0])
                        , Math.max(iconLocation[1], mKeyBroad.getHeight() - iconLocation[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final float endRadius = finalRadius;
            // Runs the reverse reveal, from the full radius down to 0, centred on the same icon
            // point used by showKeyBroad.
            mKeyBroad.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Animator animator = CircularRevealUtil
                                .createCircularReveal(mKeyBroad, iconLocation[0],
                                        iconLocation[1], endRadius, 0f);
                        if (animator != null) {
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.setDuration(500);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // Marked hidden as soon as the collapse starts, so a back
                                    // press during the animation does not trigger another hide.
                                    keyBroadHidden = true;
                                    mRflKeyBroad.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        super.onAnimationEnd(animation);
                                        keyBroadHidden = true;
                                        // The frame is removed from layout only after the collapse
                                        // ends; until then it stays visible so the shrinking
                                        // circle can be seen.
                                        mRflKeyBroad.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            animator.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Holds the last flip animation so onPageScrolled and the back key can cancel it before
     * starting or changing anything else.
     */
    private FlipAnimation iconRotateAnim;

    @Override
    public void onPageScrolled(int position, float v, int i) {
        if (iconRotateAnim != null) {
            iconRotateAnim.cancel();
        }
        // Scroll offset v in [0, 1) maps to 180 to 360 degrees; example: v = 0.5 gives dest 270.
        float dest = 180 + 180 * v;
        // The icon and its tag switch at the halfway point of each swipe, and the tag check keeps
        // the image from being reset on every scroll callback.
        if (position == TAB_RECENT && v < 0.5f) {
            if (!RecentsFragment.class.getSimpleName().equals(mIvAction.getTag(R.id.tag))) {
                //显示拨号按钮
                mIvAction.setTag(R.id.tag, RecentsFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_dial);
                mIvAction.setVisibility(View.VISIBLE);
            }

        } else if ((position == TAB_CALL_BOOK && v < 0.5f) || (position == TAB_SMS && v > 0.5f)) {
            //显示为加号
            if (!ContactsFragment.class.getSimpleName().equals(mIvAction.getTag(R.id.tag))) {
                mIvAction.setTag(R.id.tag, ContactsFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_add);
                mIvAction.setVisibility(View.VISIBLE);
            }
        } else if (position == TAB_SMS && v < 0.5f) {
            //显示发短信按钮
            if (!ConversationListFragment.class.getSimpleName().equals(mIvAction.getTag(R.id.tag))) {

                if (!SettingsHelper.isShow(this)) {
                    mIvAction.setVisibility(View.GONE);
                } else {

                    mIvAction.setVisibility(View.VISIBLE);
                }
                mIvAction.setTag(R.id.tag, ConversationListFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_message);
            }
        } else {
            if (!BlockInfoFragment.class.getSimpleName().equals(mIvAction.getTag(R.id.tag))) {
                //显示为加号
                mIvAction.setTag(R.id.tag, BlockInfoFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_add);
                mIvAction.setVisibility(View.VISIBLE);
            }
        }


        // The icon's centre is passed to the animation along with the previous and new angles.
        float cx = mIvAction.getWidth() / 2.0f;
        float cy = mIvAction.getHeight() / 2.0f;

        iconRotateAnim = new FlipAnimation(getActivityComponent().getAppContext(), iconRotation, dest, cx, cy, 0.0f, false);
        // A zero duration makes each scroll step jump straight to the new angle, and iconRotation
        // then records it as the start of the next step.
        iconRotateAnim.setDuration(0);
        mIvAction.startAnimation(iconRotateAnim);
        iconRotation = dest;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case TAB_RECENT:
                FirebaseEventTracker.getInstance(this).logEvent("主界面", "选中最近通话记录");
                mTvMainTitle.setText(R.string.quasavel_search);
                mIvAction.setTag(R.id.tag, RecentsFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_dial);
                mIvAction.setVisibility(View.VISIBLE);
                mIvBlock.setImageResource(R.mipmap.main_search);
                break;

            case TAB_CALL_BOOK:
                FirebaseEventTracker.getInstance(this).logEvent("主界面", "联系人");
                mTvMainTitle.setText(R.string.contacts);
                mIvAction.setTag(R.id.tag, ContactsFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_add);
                mIvAction.setVisibility(View.VISIBLE);
                mIvBlock.setImageResource(R.mipmap.main_search);
                break;

            case TAB_SMS:
                FirebaseEventTracker.getInstance(this).logEvent("主界面", "短信界面");
                mTvMainTitle.setText(R.string.sms);
                // Visibility of the compose icon on the SMS page follows SettingsHelper.isShow, in
                // the same way as in onPageScrolled.
                if (!SettingsHelper.isShow(this)) {
                    mIvAction.setVisibility(View.GONE);
                } else {

                    mIvAction.setVisibility(View.VISIBLE);
                }
                mIvAction.setTag(R.id.tag, ConversationListFragment.class.getSimpleName());
                mIvAction.setImageResource(R.drawable.theme_message);

                mIvBlock.setImageResource(R.mipmap.main_search);
                // Posting 142 lets this activity's own subscriber hide the SMS badge, and clearing
                // the setting stops onResume from showing it again.
                EventBus.getInstance().post(new EventMessage(142));
                SettingsHelper.setShowPointUnSms(this, false);
                break;
            case TAB_BOX:
                FirebaseEventTracker.getInstance(this).logEvent("主界面", "拦截记录界面");
                mTvMainTitle.setText(R.string.block);
                mIvAction.setTag(R.id.tag, BlockInfoFragment.class.getSimpleName());
                mIvBlock.setImageResource(R.mipmap.black_main);
                // Same pattern for the block tab: code 155 hides the badge and the new-block flag
                // is cleared.
                EventBus.getInstance().post(new EventMessage(155));
                SettingsHelper.setNewBlockInfo(this, false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @OnClick(R.id.iv_delete_all)
    public void onDeleteClick(View view) {
        FirebaseEventTracker.getInstance(this).logEvent("主界面编辑状态删除选中按键", "点击了");
        toaster.showSingletonToast(R.string.delete_select);
        // Each page has its own delete code; on the contacts page nothing is posted even though
        // the toast is shown.
        if (mVp.getCurrentItem() == TAB_RECENT) {
            EventBus.getInstance().post(new EventMessage(105));
        } else if (mVp.getCurrentItem() == TAB_SMS) {
            //短信删除
            EventBus.getInstance().post(new EventMessage(117));
        } else if (mVp.getCurrentItem() == TAB_BOX) {
            //拦截记录删除
            EventBus.getInstance().post(new EventMessage(152));
        }
    }

    @OnClick(R.id.iv_action)
    public void onActionClick(View view) {


        // The tag written by onPageScrolled or onPageSelected chooses the action; any tag other
        // than the three named ones, including none, opens AlertDialogActivity.
        String currentTag = (String) view.getTag(R.id.tag);
        if (RecentsFragment.class.getSimpleName().equals(currentTag)) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "展示拨号键");
            showKeyBroad();
        } else if (ContactsFragment.class.getSimpleName().equals(currentTag)) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "添加联系人");
            DisplayUtils.addContact(this, "");
        } else if (ConversationListFragment.class.getSimpleName().equals(currentTag)) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "跳转发短信界面");
            startActivity(new Intent(MainActivity.this, ComposeActivity.class));
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } else {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "点击进入拦截记录界面");
            startActivity(new Intent(MainActivity.this, AlertDialogActivity.class));
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @OnClick(R.id.iv_menu)
    public void onMenuClick(View view) {
        // Toggles the drawer from the menu icon, closing it if open and opening it otherwise.
        if (mDrawerLayout.isDrawerOpen(mNavView)) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "关闭抽屉");
            mDrawerLayout.closeDrawer(Gravity.START, true);
        } else {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "打开抽屉");
            mDrawerLayout.openDrawer(Gravity.START, true);
        }

    }

    @OnClick(R.id.iv_block)
    public void intentBlockActivity(View view) {
        // On the block tab the search box opens BlackNameActivity; on every other tab it opens
        // QueryTelBelongActivity.
        if (mVp.getCurrentItem() == TAB_BOX) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "点击搜索框跳转黑名单界面");
            startActivity(new Intent(this, BlackNameActivity.class));
        } else {
            FirebaseEventTracker.getInstance(this).logEvent("主界面", "点击搜索框跳转搜索联系人界面");
            startActivity(new Intent(this, QueryTelBelongActivity.class));
        }

        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @OnCheckedChanged(R.id.cb)
    public void onSelectChange(AppCompatCheckBox compoundButton) {
        // Posts three codes on each change so the recents, SMS and block lists can all react to
        // select-all or deselect-all.
        if (compoundButton.isChecked()) {
            FirebaseEventTracker.getInstance(this).logEvent("主界面编辑状态下", "选中所有");
            toaster.showSingletonToast(R.string.select_all);
            EventBus.getInstance().post(new EventMessage(103));
            EventBus.getInstance().post(new EventMessage(115));
            EventBus.getInstance().post(new EventMessage(153));
        } else {
            FirebaseEventTracker.getInstance(this).logEvent("主界面编辑状态下", "取消选中");
            EventBus.getInstance().post(new EventMessage(104));
            EventBus.getInstance().post(new EventMessage(116));
            EventBus.getInstance().post(new EventMessage(154));
            toaster.showSingletonToast(R.string.cancel_select_all);
        }
    }

    @Override
    public void onNumberChanged(String number) {
        FirebaseEventTracker.getInstance(this).logEvent("主界面", "搜索号码框点击");
        if (!Check.isEmpty(number)) {
            number = number.replaceAll("-", "");
        }
    }

    @Override
    public void onCallClicked(String number) {
        FirebaseEventTracker.getInstance(this).logEvent("主界面拨号盘打开时", "点击拨打电话");
        // The number from the dial pad is passed on as given; SimCallHelper.showSimChooser handles
        // choosing the SIM and placing the call.
        SimCallHelper.showSimChooser(this, number);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_theme:
                FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击主题");
                mDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(MainActivity.this, ThemeSelectActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.action_recorder:
                // The recorder screen opens only while call recording is enabled; otherwise the
                // tap does nothing.
                if (SettingsHelper.isRecordCall(this)) {
                    FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击打开录音界面");
                    mDrawerLayout.closeDrawer(Gravity.START);
                    startActivity(new Intent(MainActivity.this, RecorderInfoActivity.class));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.action_setting:
                FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击设置");
                mDrawerLayout.closeDrawer(Gravity.START);
                // Settings opens 100 ms after the drawer starts closing, posted on mHandler, which
                // handles only messages 100 and 101 and so simply runs the Runnable.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }, 100);
                break;
            case R.id.action_share:
                FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击分享");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.share_subject), getString(R.string.app_name)));
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format(getString(R.string.share_text), getString(R.string.app_name),
                                "https://play.google.com/store/apps/details?id=com.stools.bluecallblocker"));
                // The share text combines the app name with a store link through the share_text
                // format string and opens the system chooser.
                startActivity(Intent.createChooser(shareIntent, "Choose type"));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.action_like_us:
                FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击喜欢我们");
                DisplayUtils.rateApp(this, getPackageName());
                break;
            case R.id.action_about:
                FirebaseEventTracker.getInstance(this).logEvent("主界面抽屉打开时", "点击关于");
                showAboutDialog();
                break;
        }
        // Returning false means NavigationView does not show the tapped item as selected.
        return false;
    }

    private AlertDialog aboutDialog;


    private void showAboutDialog() {
        // Any earlier about dialog is dismissed before a new one replaces the reference, so at
        // most one is tracked.
        if (aboutDialog != null) {
            aboutDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.about).setMessage(getString(R.string.app_name) + "(" + appInfo.getVersionName() + ")");
        aboutDialog = builder.create();
        try {
            // Shown only while the activity is not finishing, and any error from show is caught
            // and logged as an event.
            if (!isFinishing()) {
                FirebaseEventTracker.getInstance(this).logEvent("MainActivity000", "Dialog显示问题");
                aboutDialog.show();
            }
        } catch (Exception e) {
            FirebaseEventTracker.getInstance(this).logEvent("MainActivity111", "Dialog显示问题");
            e.printStackTrace();
        }
    }

    private boolean exitingApp = false;

    private static Uri smsUri = Uri.parse("content://sms");

    /**
     * Turns observer messages into bus codes: 100 becomes 107 and 101 becomes 108, for other
     * screens to refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Logger.d(TAG, "------>handleMessage: 刷新联系人");
                    EventBus.getInstance().post(new EventMessage(107));
                    break;
                case 101:
                    EventBus.getInstance().post(new EventMessage(108));
                    Logger.d(TAG, "------>handleMessage: 刷新通话记录");
                    break;
            }
        }
    };

    /**
     * Field initializers run in order, so mHandler already exists when this observer is built with
     * it.
     */
    private CallLogObserver contentObserver = new CallLogObserver(mHandler);
    /**
     * Key of the saved-state flag that stops the MMS setup prompt from being offered again after
     * recreation.
     */
    private final String mmsSetupShownKey = "mmsSetupFragmentShown";

    private void showMmsSetupIfNeeded(Bundle savedInstanceState) {
        if (!isMmsSetupShown(savedInstanceState)) {
            showMmsSetupDialog();
        }
    }

    private boolean isMmsSetupShown(Bundle savedInstanceState) {
        // A fresh launch has no saved state and always counts as not shown.
        return savedInstanceState != null
                ? savedInstanceState.getBoolean(mmsSetupShownKey, false)
                : false;
    }

    /**
     * 创建将联系人添加到手机的Intent
     */
    public static Intent createInsertContactIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        // The address goes into the email field when SmsConfig.isEmail accepts it, otherwise into
        // the phone field typed as mobile.
        if (SmsConfig.isEmail(address)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, address);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, address);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        // CLEAR_WHEN_TASK_RESET lets the contact editor be cleared from this task when the task is
        // reset.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * Shows MMS setup dialog if no MMS settings detected.
     */
    private void showMmsSetupDialog() {
        // Returns early if the user opted out or any MMSC, proxy or port setting is already
        // non-empty; all four values come from preferences.
        if (preferences.getBoolean("mmsSetupDontAskAgain", false)
                || !TextUtils.isEmpty(preferences.getString("mmsc_url", ""))
                || !TextUtils.isEmpty(preferences.getString("mms_proxy", ""))
                || !TextUtils.isEmpty(preferences.getString("mms_port", ""))
                ) {
            return;
        }

        // Don't want to have more than one Fragment at a time.
        if (getFragmentManager().findFragmentByTag("MMSSetupFragment") != null) {
            return;
        }

        // The fragment is told to ask first and is given the preference key it should write if the
        // user opts out.
        MmsSetupFragment fragment = new MmsSetupFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("argAskFirst", true);
        arguments.putString("dontAskAgainPref", "mmsSetupDontAskAgain");
        fragment.setArguments(arguments);

        // commitAllowingStateLoss avoids the exception a plain commit would throw if this ran
        // after state was saved.
        if (!isFinishing())
            getSupportFragmentManager().beginTransaction()
                .add(fragment, "MMSSetupFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only when no setup fragment is found by tag, and isMmsSetupShown
        // reads it after recreation.
        if (getFragmentManager().findFragmentByTag("MMSSetupFragment") == null) {
            outState.putBoolean(mmsSetupShownKey, true);
        }
    }

    /**
     * Builds the delete confirmation with a message and an optional locked-message checkbox;
     * context must be a BaseActivity, since it is cast to one to check isFinishing.
     */
    public static void showDeleteConfirmDialog(final DeleteConfirmListener listener, final Collection<Long> threadIds, boolean hasClearDeleted, final Context context) {
        View view = View.inflate(context, R.layout.dialog_delete_thread, null);

        TextView msg = (TextView) view.findViewById(R.id.message);

        // Null threadIds means delete all; otherwise the plural message gets the count twice, once
        // to pick the form and once to fill it in.
        if (threadIds == null) {
            msg.setText(R.string.confirm_delete_all_conversations);
        } else {
            int count = threadIds.size();
            msg.setText(context.getResources().getQuantityString(
                    R.plurals.confirm_delete_conversation, count, count));
        }

        final CheckBox deleteLocked = (CheckBox) view.findViewById(R.id.delete_locked);

        // Don't display the locked option at all if we're not considering whether to delete locked
        // messages.
        if (!hasClearDeleted) {
            // Without hasClearDeleted the checkbox is hidden and the listener keeps its default
            // deleteLocked value of false.
            deleteLocked.setVisibility(View.GONE);
        } else {
            // The listener gets the box's starting state at once and is updated on every click, so
            // onClick always sees the current choice.
            listener.setDeleteLocked(deleteLocked.isChecked());
            deleteLocked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setDeleteLocked(deleteLocked.isChecked());
                }
            });
        }


        // The dialog is built only while the activity is not finishing, and a failure in show is
        // caught and logged; Cancel passes a null listener and simply dismisses.
        if (!((BaseActivity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            FirebaseEventTracker.getInstance(context).logEvent("MainActivity000", "Dialog显示问题");
            try {
                builder.setTitle(R.string.confirm_dialog_title)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(R.string.delete, listener)
                        .setNegativeButton(R.string.cancel, null)
                        .setView(view)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseEventTracker.getInstance(context).logEvent("MainActivity111", "Dialog显示问题");
            }
        }
    }


    /**
     * Holds the threads to delete, the callback and the locked-message choice between the dialog
     * and the deletion; null threadIds means every conversation.
     */
    public static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Starts false and changes only through setDeleteLocked, which the dialog's checkbox
         * calls.
         */
        private boolean deleteLocked;
        private final Collection<Long> threadIds;
        private final Conversation.DeleteCallback deleteCallback;
        private final Context mContext;

        public DeleteConfirmListener(Collection<Long> threadIds, Conversation.DeleteCallback deleteCallback, Context context) {
            this.threadIds = threadIds;
            this.deleteCallback = deleteCallback;
            mContext = context;
        }


        public void setDeleteLocked(boolean locked) {
            this.deleteLocked = locked;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Confirming first calls sendReadReports for the threads with code 129 and a
            // MainActivityTaskRunnable built from this listener, then dismisses the dialog.
            ContentInserter.sendReadReports(mContext, threadIds, 129, MainActivityTaskRunnable.create(this));
            dialog.dismiss();
        }

        /**
         * Static entry so code that holds only the listener can run the deletion.
         */
        public static void performDelete(DeleteConfirmListener task) {
            task.deleteThreads();
        }

        private void deleteThreads() {
            // Deleting everything also refreshes the conversation cache; deleting given thread ids
            // does not.
            if (threadIds == null) {
                Conversation.deleteConversations(deleteCallback, 1801, deleteLocked);
                ConversationCache.getInstance().refresh();
            } else {
                Conversation.deleteConversations(deleteCallback, 1801, deleteLocked, threadIds);
            }
        }
    }


}
