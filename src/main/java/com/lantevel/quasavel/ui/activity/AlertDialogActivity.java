/*
 * One activity serves as two choosers, and which one depends only on whether the launching Intent
 * carries "setting"; initData shows exactly one of the two button groups. Every tap ends in
 * finish(), so each launch handles a single choice. An add choice logs an analytics event and then
 * opens its screen. A block-mode choice writes the two flags through SettingsHelper and sets the
 * result.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.SettingsHelper;

/**
 * A dialog screen with two choosers. Started with the extra "setting" it picks the block mode
 * (reject or silence), stores it and returns it as "REJECT_TYPE"; without it, it offers the three
 * ways of adding to the blacklist: from contacts, from the call log, by typing.
 */
public class AlertDialogActivity extends InjectedActivity {

    @BindView(R.id.ll_add_black_name)
    LinearLayout mLlAddBlackName;
    @BindView(R.id.ll_block_type)
    LinearLayout mLlBlockType;

    @Override
    public void injectComponents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alert_dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the presence of the key is tested and its value is never read, so an extra
        // "setting" of false still shows the block-mode group.
        boolean setting = getIntent().hasExtra("setting");
        mLlBlockType.setVisibility(setting ? View.VISIBLE : View.GONE);
        mLlAddBlackName.setVisibility(setting ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tv_add_contacts, R.id.tv_add_call_log, R.id.tv_add_input, R.id.tv_reject, R.id.tv_silence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_contacts:
                FirebaseEventTracker.getInstance(this).logEvent("添加黑名单弹窗", "从联系人添加");
                startActivity(new Intent(this, AddByContactsActivity.class));
                break;
            case R.id.tv_add_call_log:
                FirebaseEventTracker.getInstance(this).logEvent("添加黑名单弹窗", "从通话记录添加");
                startActivity(new Intent(this, AddByCallLogActivity.class));
                break;
            case R.id.tv_add_input:
                FirebaseEventTracker.getInstance(this).logEvent("添加黑名单弹窗", "手动输入添加");
                startActivity(new Intent(this, AddByInputActivity.class));
                break;
            case R.id.tv_reject:
                setBlockType(true, "REJECT");
                break;
            case R.id.tv_silence:
                setBlockType(false, "SILENCE");
                break;
        }
        // Runs after every branch, including the add choices: the new screen is started first and
        // this one then closes, so backing out of that screen does not return here.
        finish();
    }

    /**
     * The two flags are always written as opposites, so after either choice exactly one mode is
     * on. Only this path calls setResult, so the add choices finish with Android's default
     * RESULT_CANCELED and no data.
     */
    private void setBlockType(boolean endCall, String type) {
        SettingsHelper.setEndCall(this, endCall);
        SettingsHelper.setSilence(this, !endCall);
        setResult(RESULT_OK, new Intent().putExtra("REJECT_TYPE", type));
    }
}
