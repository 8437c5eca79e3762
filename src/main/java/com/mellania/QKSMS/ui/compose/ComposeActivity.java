/*
 * Shows the new-conversation screen. onCreate logs two analytics events, sets up the title bar and
 * hosts a single ComposeFragment in the content frame. The back arrow and the hardware Back key
 * both end the activity through finish().
 */
package com.mellania.QKSMS.ui.compose;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ComposeFragment;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.TransparentFragmentActivity;

public class ComposeActivity extends TransparentFragmentActivity implements View.OnClickListener {

    private ComposeFragment composeFragment;
    private ImageView mIvBack;
    private TextView titleView;
    private ImageView callIcon;
    private CircleImageView avatarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both analytics events are logged every time the activity is created, including after a
        // recreation.
        FirebaseEventTracker.getInstance(this).logEvent("新短信界面", "显示");
        FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃", "新短信界面");
        setTitle(R.string.title_compose);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        avatarView = (CircleImageView) findViewById(R.id.avatar_sms);
        callIcon = (ImageView) findViewById(R.id.call_sms);
        // The avatar and the call icon are hidden on this screen, so the bar shows only the back
        // arrow and the title text.
        avatarView.setVisibility(View.GONE);
        callIcon.setVisibility(View.GONE);
        titleView.setText(R.string.new_coversation);
        titleView.setTextSize(20);
        // Get the ComposeFragment
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under this tag, so it is
        // looked up first and reused instead of adding a second instance. replace then uses the
        // same tag, so the next lookup finds it.
        composeFragment = (ComposeFragment) fm.findFragmentByTag("ComposeFragment");
        if (composeFragment == null)
            composeFragment = new ComposeFragment();
        // Add the ComposeFragment to the layout
        fm.beginTransaction()
                .replace(R.id.content_frame, composeFragment, "ComposeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.compose, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the activity directly rather than going through the default back
            // handling.
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any click here means leaving the screen.
        finish();
    }
}
