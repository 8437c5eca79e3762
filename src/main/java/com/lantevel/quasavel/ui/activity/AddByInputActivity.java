/*
 * Lets the user type one phone number and add it to the block list. Tapping block runs
 * saveBlackName, which trims the input, checks it with PhoneUtils.isPhoneNumber and
 * blackNameManager.matchesBlackName, and subscribes to addBlackName only for a valid number that
 * no stored entry matches. A saved number shows a toast and closes the screen; an error also
 * closes it.
 */
package com.lantevel.quasavel.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import rx.Subscriber;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.ResponseTransformers;

import javax.inject.Inject;

public class AddByInputActivity extends InjectedActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.et_name)
    TextInputEditText mEtName;
    @BindView(R.id.block)
    Button mBlock;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @Inject
    public QuasaVelRepository blackNameManager;

    @Inject
    public Toastor toastor;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_input;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FirebaseEventTracker.getInstance(this).logEvent("手动输入添加黑名单界面","显示");
    }

    @OnClick({R.id.iv_back, R.id.block})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("手动输入添加黑名单界面","点击返回");
                finish();
                break;
            case R.id.block:
                FirebaseEventTracker.getInstance(this).logEvent("手动输入添加黑名单界面","点击加入黑名单");
                saveBlackName();
                break;
        }
    }

    /**
     * The number is trimmed before each use, so " 5551234 " is validated, matched and stored as
     * "5551234".
     */
    private void saveBlackName() {
        BlackNameEntity blackName = new BlackNameEntity();
        blackName.setPhoneNumber(mEtNumber.getText().toString().trim());
        // An invalid number shows the re-enter message and keeps the screen open for correction.
        if (!PhoneUtils.isPhoneNumber(mEtNumber.getText().toString().trim())) {
            toastor.showSingleLongToast(R.string.re_enter);
        } else if (!blackNameManager.matchesBlackName(mEtNumber.getText().toString().trim())) {
            addSubscription(blackNameManager
                    .addBlackName(blackName,preferences)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onNext(Boolean result) {
                            // The toast text is the same whatever Boolean the repository emits.
                            showInsertSucceed(result);
                        }

                        @Override
                        public void onCompleted() {
                            finish();
                        }

                        @Override
                        public void onError(Throwable exception) {
                            // A failed save closes the screen without a message, just as a
                            // successful one does.
                            finish();
                        }
                    }));
        }
    }

    private void showInsertSucceed(Boolean result) {
        toastor.showSingleLongToast("Insert Succeed");
    }

}
