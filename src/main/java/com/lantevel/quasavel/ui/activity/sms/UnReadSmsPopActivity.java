package com.lantevel.quasavel.ui.activity.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.FirebaseEventTracker;
import app.common.SmsContactInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnReadSmsPopActivity extends InjectedActivity {

    private static final String TAG = UnReadSmsPopActivity.class.getSimpleName();

    @BindView(R.id.iv_close_unhook)
    ImageView mIvCloseUnhook;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;
    @BindView(R.id.make_read)
    TextView mMakeRead;
    @BindView(R.id.reply)
    TextView mReply;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    private String smsAddress;
    private String smsBody;
    private String smsDate;
    private String smsUri;
    private SmsContactInfo smsInfo;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unread_sms;
    }

    @Override
    public void injectComponents() {

    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // 记录弹窗显示事件
        FirebaseEventTracker.getInstance(UnReadSmsPopActivity.this).logEvent("短信弹窗界面", "显示");
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("UNREAD_SMS_ADDRESS")) {
                smsAddress = intent.getStringExtra("UNREAD_SMS_ADDRESS");
                smsBody = intent.getStringExtra("UNREAD_SMS_BODY");
                smsDate = intent.getStringExtra("UNREAD_SMS_DATE");
                smsUri = intent.getStringExtra("UNREAD_SMS_URI");
                smsInfo = new SmsContactInfo(this, Uri.parse(smsUri));
                showSmsInfo();
            }
        }
    }

    private void showSmsInfo() {
        if (!Check.isEmpty(smsInfo.getName())) {
            mTvPhone.setText(smsInfo.getName());
        } else {
            mTvPhone.setText(smsAddress);
        }
        if (smsInfo.getAvatar() != null) {
            mAvatar.setImageBitmap(smsInfo.getAvatar());
        }
        mTvDetail.setText(smsBody);
        try {
            mTvDate.setText(timeFormat.format(new Date(Long.parseLong(smsDate))));
        } catch (NumberFormatException e) {
            mTvDate.setText(timeFormat.format(new Date()));
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFlipLayout(mFlAd
                , 0
                , "短信弹窗界面native"
                , 150);
    }

    @OnClick({R.id.iv_close_unhook, R.id.close, R.id.make_read, R.id.reply, R.id.ll_sms_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sms_detail:
                FirebaseEventTracker.getInstance(UnReadSmsPopActivity.this).logEvent("短信弹窗界面", "点击短信内容");
            case R.id.reply:
                FirebaseEventTracker.getInstance(UnReadSmsPopActivity.this).logEvent("短信弹窗界面", "点击回复");
                RecentsFragment.lastContactName = smsInfo.getName();
                RecentsFragment.lastContactNumber = smsAddress;
                MessageListActivity.start(UnReadSmsPopActivity.this, smsInfo.getThreadId(), -1, null, true);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
                break;
            case R.id.make_read:
                FirebaseEventTracker.getInstance(UnReadSmsPopActivity.this).logEvent("短信弹窗界面", "点击标记已读");
                smsInfo.markAsRead();
                finish();
                break;
            case R.id.close:
            case R.id.iv_close_unhook:
                finish();
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
        }
    }
}
