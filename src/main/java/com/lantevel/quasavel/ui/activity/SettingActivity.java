/*
 * Settings screen that shows stored preferences and lets the user change them through
 * SettingsHelper. initData decides whether the lock-screen row is shown and then fills every
 * control from storage through refreshSettingsView. Each clickable row in onClick flips one stored
 * flag and reads it back into its checkbox. The block type is picked in AlertDialogActivity, whose
 * answer returns to onActivityResult under request code 222. Both switches share onCheckedChanged,
 * which writes one of two settings depending on the switch id. Each user action first logs an
 * analytics event through FirebaseEventTracker.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ShortcutHelper;

public class SettingActivity extends InjectedActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Each annotated field is filled by ButterKnife.bind in onCreate from the id given in its
     * annotation.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_blacklist)
    LinearLayout mLlBlacklist;
    @BindView(R.id.tv_blacklist_title)
    TextView mTvBlacklistTitle;
    @BindView(R.id.tv_blacklist_subtitle)
    TextView mTvBlacklistSubtitle;
    @BindView(R.id.tv_block_type_title)
    TextView mTvBlockTypeTitle;
    @BindView(R.id.tv_block_type_subtitle)
    TextView mTvBlockTypeSubtitle;

    /**
     * These checkboxes only display the show-caller flags; the surrounding rows are the click
     * targets handled in onClick.
     */
    @BindView(R.id.cb_show_unkonwn_caller_title)
    AppCompatCheckBox mCbShowUnkonwnCallerTitle;
    @BindView(R.id.cb_show_misss_caller_title)
    AppCompatCheckBox mCbShowMisssCallerTitle;
    @BindView(R.id.cb_show_phonebook_contacts)
    AppCompatCheckBox mCbShowPhonebookContacts;
    @BindView(R.id.cb_show_after_detail)
    AppCompatCheckBox mCbShowAfterDetail;
    @BindView(R.id.switch_block)
    Switch mSwitchBlock;
    @BindView(R.id.switch_lock_screen)
    Switch mSwitchLockScreen;
    @BindView(R.id.ll_show_after_detail)
    LinearLayout mLlShowAfterDetail;
    @BindView(R.id.tv_show_after_detail)
    TextView mTvShowAfterDetail;
    @BindView(R.id.ll_show_unknown_caller)
    LinearLayout mLlShowUnknownCaller;
    @BindView(R.id.tv_show_unknown_caller_title)
    TextView mTvShowUnknownCallerTitle;
    @BindView(R.id.ll_show_missed_caller)
    LinearLayout mLlShowMissedCaller;
    @BindView(R.id.ll_show_phonebook_contacts)
    LinearLayout mLlShowPhonebookContacts;
    @BindView(R.id.tv_show_misss_caller_title)
    TextView mTvShowMisssCallerTitle;
    @BindView(R.id.tv_show_phonebook_contacts)
    TextView mTvShowPhonebookContacts;
    @BindView(R.id.ll_lock_screen)
    LinearLayout mLlLockScreen;

    /**
     * Injects this activity's dependencies through the activity component supplied by the base
     * class.
     */
    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Logs the screen-shown analytics event; the category and action are passed as escaped
        // string literals.
        FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762", "\u663e\u793a");
        // The lock-screen row is hidden only when the lock-screen setting is off and the AdManager
        // value "lock_screen_enable" is "0", which is also the default when the key is absent.
        // Example: setting off and value "1" gives a visible row; setting on gives a visible row
        // whatever the value.
        if(!SettingsHelper.isSwitchOn(this) &&
                "0".equals(AdManager.getInstance(getApplicationContext()).getString("lock_screen_enable", "0"))){
            mLlLockScreen.setVisibility(View.GONE);
        } else {
            mLlLockScreen.setVisibility(View.VISIBLE);
        }
        refreshSettingsView();
    }

    /**
     * Copies each stored flag into its control. On each switch, setChecked runs before the
     * listener is attached, so loading the stored state does not pass back through
     * onCheckedChanged and write it again.
     */
    private void refreshSettingsView() {
        mCbShowMisssCallerTitle.setChecked(SettingsHelper.isShowMissedCaller(this));
        mCbShowPhonebookContacts.setChecked(SettingsHelper.isShowPhonebookContacts(this));
        mCbShowUnkonwnCallerTitle.setChecked(SettingsHelper.isShowUnknownCaller(this));
        mCbShowAfterDetail.setChecked(SettingsHelper.isShowAfterDetail(this));
        // isEndCall true shows the reject subtitle; false shows the silence subtitle.
        mTvBlockTypeSubtitle.setText(SettingsHelper.isEndCall(this) ?
                R.string.block_type_sub_title_reject : R.string.block_type_sub_title_silence);
        mSwitchBlock.setChecked(SettingsHelper.isSwitch(this));
        mSwitchBlock.setOnCheckedChangeListener(this);
        mSwitchLockScreen.setChecked(SettingsHelper.isSwitchOn(this));
        mSwitchLockScreen.setOnCheckedChangeListener(this);
    }


    /**
     * One handler serves all eight listed ids. ll_lock_screen is not among them, so the
     * lock-screen setting changes only through its switch.
     */
    @OnClick({R.id.iv_back, R.id.ll_blacklist, R.id.ll_block_type, R.id.ll_show_unknown_caller, R.id
            .ll_show_missed_caller, R.id.ll_show_phonebook_contacts, R.id.ll_show_after_detail, R.id
            .ll_add_short_cut})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762", "\u70b9\u51fb\u8fd4\u56de");
                finish();
                // Called right after finish so that the closing transition uses the fade
                // animations.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.ll_blacklist:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u8df3\u8f6c\u9ed1\u540d\u5355\u754c\u9762");
                Intent intent = new Intent(this, BlackNameActivity.class);
                startActivity(intent);
                // The slide animation applies to opening the blacklist screen on top of this one.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.ll_block_type:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u8bbe\u7f6e\u62e6\u622a\u65b9\u5f0f");
                // Passes this class's simple name under the "setting" key; the result comes back
                // to onActivityResult.
                Intent intent1 = new Intent(this, AlertDialogActivity.class);
                intent1.putExtra("setting", SettingActivity.class.getSimpleName());
                // The request code 222 must match the check in onActivityResult, or the chosen
                // block type will not update the subtitle.
                startActivityForResult(intent1, 222);
                break;
            case R.id.ll_show_unknown_caller:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u8bbe\u7f6e\u662f\u5426\u5f39\u51fa\u672a\u77e5\u8054\u7cfb\u4eba\u5bf9\u8bdd\u6846");
                // Writes the negation of the stored flag and then reads it back, so the checkbox
                // shows what was actually stored rather than an assumed value. Example: stored
                // true, so false is written and the box is unchecked.
                SettingsHelper.setShowUnknownCaller(this, !SettingsHelper.isShowUnknownCaller(this));
                mCbShowUnkonwnCallerTitle.setChecked(SettingsHelper.isShowUnknownCaller(this));
                break;
            case R.id.ll_show_missed_caller:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u8bbe\u7f6e\u662f\u5426\u5f39\u51fa\u672a\u63a5\u7535\u8bdd\u5bf9\u8bdd\u6846");
                SettingsHelper.setShowMissedCaller(this, !SettingsHelper.isShowMissedCaller(this));
                mCbShowMisssCallerTitle.setChecked(SettingsHelper.isShowMissedCaller(this));
                break;
            case R.id.ll_show_phonebook_contacts:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u8bbe\u7f6e\u662f\u5426\u5f39\u51fa\u8054\u7cfb\u4eba\u5bf9\u8bdd\u6846");
                SettingsHelper.setShowPhonebookContacts(this, !SettingsHelper.isShowPhonebookContacts(this));
                mCbShowPhonebookContacts.setChecked(SettingsHelper.isShowPhonebookContacts(this));
                break;
            case R.id.ll_show_after_detail:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u8bbe\u7f6e\u662f\u5426\u5f39\u51fa\u901a\u8bdd\u540e\u8be6\u60c5\u5bf9\u8bdd\u6846");
                SettingsHelper.setShowAfterDetail(this, !SettingsHelper.isShowAfterDetail(this));
                mCbShowAfterDetail.setChecked(SettingsHelper.isShowAfterDetail(this));
                break;
            case R.id.ll_add_short_cut:
                FirebaseEventTracker.getInstance(this).logEvent("\u8bbe\u7f6e\u754c\u9762",
                        "\u70b9\u51fb\u6dfb\u52a0\u5feb\u6377\u65b9\u5f0f");
                // Asks ShortcutHelper to create the shortcut; nothing on this screen changes.
                ShortcutHelper.createShortcut(SettingActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 222 when the result carries a REJECT_TYPE extra; with no data or no
        // extra, the subtitle keeps its current text.
        if (requestCode == 222 && data != null && data.hasExtra("REJECT_TYPE")) {
            String rejectType = data.getStringExtra("REJECT_TYPE");
            // Only "REJECT" and "SILENCE" change the subtitle; any other value leaves it as it
            // was.
            if (rejectType.equals("REJECT")) {
                mTvBlockTypeSubtitle.setText(R.string.block_type_sub_title_reject);
            } else if (rejectType.equals("SILENCE")) {
                mTvBlockTypeSubtitle.setText(R.string.block_type_sub_title_silence);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton comlButton, boolean b) {
        // Only the two switches register this listener. Any button whose id is not switch_block is
        // treated as the lock-screen switch, so a new control added here would write the
        // lock-screen setting.
        if (comlButton.getId() == R.id.switch_block) {
            SettingsHelper.setSwitch(this, b);
        } else {
            SettingsHelper.setSwitchOn(this, b);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before ButterKnife.bind, so fields annotated with BindView are
        // still null until bind returns.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
