/*
 * Shows the device's latest SMS conversations in a RecyclerView and switches between list, empty,
 * failed-load and first-run panels. loadData prepares fields, uses SettingsHelper to choose
 * between the first-run panel and an immediate load, then builds the adapter. loadSmsList fetches
 * from SmsRepository through ResponseTransformers.ioToMain and fills the adapter, with the shared
 * loading flag blocking overlapping loads. Event-bus codes subscribed in onCreate drive select
 * mode, select-all, deletion and refresh. onResume on API 19+ reloads the list whenever this app
 * is the default SMS package.
 */
package com.lantevel.quasavel.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;
import com.lantevel.quasavel.ui.adapter.SMSAdapter;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsEntity;
import app.quasavel.ui.SmsRepository;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SmsFragment extends InjectedFragment implements SMSAdapter.ItemListener {

    private static final String TAG = SmsFragment.class.getSimpleName();

    /**
     * These package-private fields are assigned by SmsFragment_ViewBinding, so they must stay
     * non-private for it to reach them.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;
    @BindView(R.id.fl_data_fail)
    FrameLayout mFlDataFail;
    @BindView(R.id.fl_first_into)
    FrameLayout mFlFirstInto;
    @BindView(R.id.tv_continue)
    TextView mTVContinue;

    private SMSAdapter adapter;
    /**
     * Set from the adapter's items after each onNext; onCompleted checks it to decide whether to
     * show the no-data panel.
     */
    private List<SmsEntity> smsList;
    /**
     * True from the start of loadSmsList until onCompleted or onError, so a reload requested
     * meanwhile (onResume, event 119, continue tap) is dropped rather than run twice.
     */
    private boolean loading;


    /**
     * Filled by buildFragmentComponent().inject(this) in injectComponents; smsRepository serves
     * loading and mark-read, toaster the empty-result toast.
     */
    @Inject
    public QuasaVelRepository presenter;
    @Inject
    public ContactsRepository preferences;
    @Inject
    public Toastor toaster;
    @Inject
    public SmsRepository smsRepository;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_layout;
    }

    @Override
    public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    /**
     * initFields must run first because checkDefaultSmsApp may already call loadSmsList, which
     * needs mContext and smsList; setupRecyclerView runs after it, which is why loadSmsList's
     * onStart tolerates a null adapter.
     */
    @Override
    public void loadData(View rootView, Bundle savedInstanceState) {
        initFields();
        checkDefaultSmsApp();
        setupRecyclerView();
    }

    private void checkDefaultSmsApp() {
        // On first entry only the first-run panel is shown and loading waits for the continue tap;
        // the first flag is cleared right away, so every later entry takes the else branch and
        // loads at once.
        if (SettingsHelper.isFirst(mContext)) {//如果是第一次进入
            mRv.setVisibility(View.GONE);
            mFlDataFail.setVisibility(View.GONE);
            mFlNoData.setVisibility(View.GONE);
            mFlFirstInto.setVisibility(View.VISIBLE);
            //点击继续
            mTVContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseEventTracker.getInstance(mContext).logEvent("短信列表界面", "第一次点击进入");
                    SettingsHelper.setShow(mContext,true);
                    //获取当前默认短信应用的包名
                    String myPackageName = getActivity().getPackageName();
                    String defaultPackage = null;
                    // getDefaultSmsPackage needs API 19; below that defaultPackage stays null and
                    // the list loads directly.
                    if (Build.VERSION.SDK_INT >= 19) {
                        defaultPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
                    }
                    if (defaultPackage == null || defaultPackage.equals(myPackageName)) {
                        //默认包名为空或与自己的包名相同
                        mFlFirstInto.setVisibility(View.GONE);
                        mRv.setVisibility(View.VISIBLE);
                        loadSmsList();
                    } else {
                        // Asks the user to make this app the default SMS app; if they accept,
                        // onResume sees the matching package on return and loads the list.
                        final Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackageName);
                        startActivity(intent);
                    }
                }
            });
            //这个地方更改第一次进入的值
            SettingsHelper.setFirst(mContext, false);
            // Show flag is false until continue is tapped; the else branch sets it true on every
            // later entry.
            SettingsHelper.setShow(mContext,false);
        } else {//不是第一次进入
            SettingsHelper.setShow(mContext,true);
            mFlFirstInto.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            loadSmsList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseEventTracker.getInstance(mContext).logEvent("短信列表界面", "显示");
        subscribeEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        String myPackageName = getActivity().getPackageName();
        String defaultPackage;
        // Returns early unless this app is the default SMS package, so the list stays hidden
        // behind the first-run panel until the user switches; the loading flag keeps this reload
        // from overlapping one checkDefaultSmsApp already started.
        if (Build.VERSION.SDK_INT >= 19) {
            defaultPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
            if (!myPackageName.equals(defaultPackage)) {
                return;
            }
            mFlFirstInto.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            loadSmsList();
            EventBus.getInstance().post(new EventMessage(125));
        } else if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 only EventMessage(125) is posted; checkDefaultSmsApp has already loaded the
            // list.
            EventBus.getInstance().post(new EventMessage(125));
        }

    }


    private void initFields() {
        mContext = getActivity();
        // Starts empty so that a load which completes without any onNext shows the no-data panel.
        smsList = new ArrayList<>();

    }

    private void setupRecyclerView() {
        LinearLayoutManager mLm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRv.hasFixedSize();
        mRv.setLayoutManager(mLm);
        adapter = new SMSAdapter(mContext, smsRepository, getSubscriptions());
        adapter.setListener(this);
        mRv.setAdapter(adapter);
    }

    private void loadSmsList() {
        if (loading) return;
        loading = true;
        // Stored through addSubscription so the request is tracked with the fragment's other
        // subscriptions.
        addSubscription(smsRepository.getLatestSmsList()
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Subscriber<List<SmsEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (adapter != null)
                            adapter.clearItems();
                    }

                    // If no onNext arrived, smsList still holds whatever initFields or an earlier
                    // load left, so an empty first result shows the no-data panel.
                    @Override
                    public void onCompleted() {
                        // Handle empty list
                        if (Check.isEmpty(smsList))
                            showNoData();

                        loading = false;
                    }

                    @Override
                    public void onNext(List<SmsEntity> response) {
                        onSmsListLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDataFail();
                        loading = false;
                    }

                    // Example: a response of 3 messages is added to the adapter, smsList becomes
                    // non-empty and the list panel shows; an empty response only toasts, and
                    // onCompleted then switches to the no-data panel.
                    void onSmsListLoaded(List<SmsEntity> smsList) {
                        adapter.addItems(smsList);
                        SmsFragment.this.smsList = adapter.getItems();

                        if (!Check.isEmpty(SmsFragment.this.smsList)) {
                            showList();
                        } else toaster.showSingletonToast(R.string.empty);
                    }
                }));
    }

    /**
     * Subscribed once in onCreate and handled on the main thread; codes 114–117 act only while the
     * adapter is in select mode.
     */
    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<EventMessage>() {
                            @Override
                            public void call(EventMessage msg) {
                                switch (msg.what) {
                                    case 114:
                                        FirebaseEventTracker.getInstance(mContext).logEvent("短信", "取消编辑状态");
                                        if (adapter != null && adapter.isSelectMode())
                                            adapter.setSelectMode(false);
                                        break;
                                    case 115:
                                        FirebaseEventTracker.getInstance(mContext).logEvent("短信", "选中所有");
                                        if (adapter != null && adapter.isSelectMode())
                                            adapter.selectAll(true);
                                        break;
                                    case 116:
                                        FirebaseEventTracker.getInstance(mContext).logEvent("短信", "取消选中所有");
                                        if (adapter != null && adapter.isSelectMode())
                                            adapter.selectAll(false);
                                        break;
                                    case 117:
                                        FirebaseEventTracker.getInstance(mContext).logEvent("短信", "删除选中");
                                        if (adapter != null && adapter.isSelectMode())
                                            adapter.deleteSelected();
                                        break;
                                    // While the adapter is deleting, 119 only ends the deleting
                                    // state instead of reloading; otherwise it reloads, subject to
                                    // the loading guard.
                                    case 119:
                                        FirebaseEventTracker.getInstance(mContext).logEvent("短信", "刷新短信列表");
                                        if (adapter != null && adapter.isDeleting())
                                            adapter.setDeleting(false);
                                        else loadSmsList();
                                        break;
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            // In RxJava an onError ends the subscription, so after this no further
                            // bus events reach the fragment.
                            @Override
                            public void call(Throwable throwable) {
                                printError(throwable);
                            }

                            void printError(Throwable t) {
                                t.printStackTrace();
                            }
                        }
                ));
    }

    /**
     * Each of the three show methods makes exactly one of list, no-data and fail visible; none
     * touches the first-run panel.
     */
    private void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showDataFail() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.VISIBLE);
    }

    private void showList() {
        mRv.setVisibility(View.VISIBLE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(SmsEntity sms, int pos) {
        FirebaseEventTracker.getInstance(mContext).logEvent("短信界面", "点击进入短信详情页面");
        // In select mode a tap toggles that row's selection instead of opening details.
        if (adapter != null && adapter.isSelectMode()) {
            sms.setSelect(!sms.isSelect());
            adapter.notifyItemChanged(pos);
        } else {
            // Show details
            Intent intent = new Intent(getActivity(), SMSDetailActivity.class);
            intent.putExtra("smsNumber", sms.getAddress());
            intent.putExtra("smsName", sms.getName());
            intent.putExtra("smsServer", sms.getServiceCenter());
            startActivity(intent);

            // Mark as read
            sms.setRead(1);
            adapter.notifyItemChanged(pos);
            markSmsRead(sms.getId());
        }
    }

    /**
     * The update's result is not used; the row was already shown as read in onItemClick.
     */
    private void markSmsRead(int smsId) {
        addSubscription(smsRepository.updateSmsById(smsId)
                .compose(ResponseTransformers.ioToMain())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onMarkRead(integer);
                    }

                    void onMarkRead(Integer res) {
                    }
                }));
    }

    @Override
    public void onItemLongClick(SmsEntity sms, int pos) {
        // Select mode is entered only once, and EventMessage(113) is posted only on that change, not
        // on every long press.
        if (adapter != null && !adapter.isSelectMode()) {
            adapter.setSelectMode(true);
            FirebaseEventTracker.getInstance(mContext).logEvent("短信界面", "长按进入编辑状态");
            EventBus.getInstance().post(new EventMessage(113));
        }
    }
}
