/*
 * Hosts a two-page ViewPager under a tab indicator, with the conversation list first and
 * ConversationsFragment second. loadData builds the pager and then uses SettingsHelper flags to
 * decide whether a first-run frame replaces it. The frame's continue button asks the system to
 * make this app the default SMS app when another app holds that role. onResume shows the pager and
 * indicator once this app is the default, which covers returning from the system prompt.
 */
package com.mellania.QKSMS.ui.conversationlist;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lantevel.quasavel.QuasaVelApplication;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.ConversationsFragment;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.RecentTypeTabs;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsTypePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmsTypeFragment extends InjectedFragment {

    @BindView(R.id.ll_fragment_indicator)
    LinearLayout mLlFragmentIndicator;
    @BindView(R.id.vp_type)
    ViewPager mVpType;
    @BindView(R.id.fl_first_into)
    FrameLayout mFlFirstInto;
    @BindView(R.id.tv_continue)
    TextView mTVContinue;
    private List<ConversationListFragment> fragments;

    private SmsTypePagerAdapter pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_type_layout;
    }

    @Override
    public void injectComponents() {

    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(mContext).logEvent("短信界面", "显示");
        initViewPager();
        checkDefaultSmsApp();
    }

    private void checkDefaultSmsApp() {
        // On first run the intro frame replaces the pager. The first and show flags are both reset
        // right after the listener is attached, so the next launch takes the else branch.
        if (SettingsHelper.isFirst(mContext)) { // 第一次进入 显示布局, 隐藏ViewPager
            mVpType.setVisibility(View.GONE);
            mFlFirstInto.setVisibility(View.VISIBLE);
            // 弹出是否更换默认短信应用的窗口
            mTVContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseEventTracker.getInstance(mContext).logEvent("短信列表界面", "第一次点击进入");
                    SettingsHelper.setShow(mContext, true);
                    String packageName = getActivity().getPackageName();
                    String defaultSmsApp = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(QuasaVelApplication.getInstance());
                    }
                    // 默认短信应用不为空且不等于当前的应用时弹出是否更换默认应用的系统弹框
                    if (defaultSmsApp != null && !defaultSmsApp.equals(packageName)) {
                        // From API 29 the request goes through RoleManager's SMS role intent, and
                        // older releases use the change-default action. Both carry this package
                        // name.
                        Intent intent = Build.VERSION.SDK_INT >= 29 ? getActivity().getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS) : new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                        startActivity(intent);
                    } else {
                        mFlFirstInto.setVisibility(View.GONE);
                        mVpType.setVisibility(View.VISIBLE);
                    }
                    // Whichever branch ran, the indicator is shown and message 125 is posted.
                    // Exceptions here are printed rather than thrown out of the click handler.
                    try {
                        setIndicatorVisible(true);
                        EventBus.getInstance().post(new EventMessage(125));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            SettingsHelper.setFirst(mContext, false);
            SettingsHelper.setShow(mContext, false);
        } else {
            SettingsHelper.setShow(mContext, true);
            mFlFirstInto.setVisibility(View.GONE);
            mVpType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Returning from the system prompt lands here: if this app now holds the default SMS
            // role, the pager replaces the intro frame. Before KitKat no default can be queried,
            // so the show flag decides whether the indicator appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && getActivity().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(QuasaVelApplication.getInstance()))) {
                // 从系统应用设置默认短信应用界面切的
                mFlFirstInto.setVisibility(View.GONE);
                mVpType.setVisibility(View.VISIBLE);
                setIndicatorVisible(true);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && SettingsHelper.isShow(mContext)) {
                setIndicatorVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new ConversationListFragment());
        fragments.add(new ConversationsFragment());
        // On first run the indicator stays hidden until the continue button or onResume shows it.
        if (SettingsHelper.isFirst(getActivity())) {
            setIndicatorVisible(false);
        }
        // If getChildFragmentManager is unavailable at runtime, the adapter falls back to the
        // activity's fragment manager.
        try {
            pagerAdapter = new SmsTypePagerAdapter(getChildFragmentManager(), fragments);
        } catch (NoSuchMethodError e) {
            pagerAdapter = new SmsTypePagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            e.printStackTrace();
        }
        mVpType.setAdapter(pagerAdapter);
        mVpType.addOnPageChangeListener(new RecentTypeTabs(getActivity(), mVpType, mLlFragmentIndicator, 1));
    }

    protected void setIndicatorVisible(boolean visible) {
        if (visible)
            mLlFragmentIndicator.setVisibility(View.VISIBLE);
        else
            mLlFragmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
