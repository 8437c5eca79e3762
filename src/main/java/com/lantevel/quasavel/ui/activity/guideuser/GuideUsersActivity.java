/*
 * Shows a two-page introductory pager and then moves on to the main screen. initData builds the
 * two GuideView pages first and only then wires the pager, because the adapter is created from the
 * contentViews list. Only the second page gets a click listener. The static onGuideFinished lets
 * outside code trigger the switch to MainActivity.
 */
package com.lantevel.quasavel.ui.activity.guideuser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.GuideView;
import app.quasavel.ui.GuidePagerAdapter;
import app.quasavel.ui.GuideUsersListener;
import app.quasavel.ui.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideUsersActivity extends InjectedActivity {


    /**
     * Both views are assigned by GuideUsersActivity_ViewBinding. They are null until that binding
     * runs and again after unbind.
     */
    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    private List<GuideView> contentViews;
    private GuidePagerAdapter adapter;


    @Override
    public void injectComponents() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_user_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initGuidePages();
        initViewPager();
    }

    private void initGuidePages() {
        contentViews = new ArrayList<>();
        GuideView guidePage1 = new GuideView(this);
        // The two pages differ only by the index passed here and by the listener set on the second
        // one.
        guidePage1.setContentVisible(0);
        GuideView guidePage2 = new GuideView(this);
        guidePage2.setContentVisible(1);
        guidePage2.setOnClickListener(GuideUsersListener.create(this));
        contentViews.add(guidePage1);
        contentViews.add(guidePage2);


    }

    /**
     * finish() removes the guide from the back stack, so Back from MainActivity does not return
     * here. overridePendingTransition right after the switch replaces the default transition with
     * the alpha_in and alpha_out animations.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void initViewPager() {
        adapter = new GuidePagerAdapter(contentViews);
        mVpGuide.setAdapter(adapter);
        // The literal 2 is the page count given to the indicator. It matches the two pages added
        // in initGuidePages, so adding a page means changing both places.
        mVpGuide.addOnPageChangeListener(new PageIndicator(this, mVpGuide, mLlIndicator, 2));
    }

    /**
     * Static entry point for outside code that holds the activity. It delegates to the private
     * goToMain.
     */
    public static void onGuideFinished(GuideUsersActivity context) {
        context.goToMain();
    }
}
