/*
 * Shows a set of call-tag categories and returns the chosen one to the calling screen. Each
 * category button goes through setTagResult, which stores the label's string resource id and
 * background drawable id in an Intent under CALL_TAG and CALL_BACKGROUND, sets result code 1001
 * and closes with a slide-down animation. The two close icons only finish with the same animation
 * and set no result.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;

public class AddTagActivity extends InjectedActivity {

    /**
     * Nothing is injected for this screen, so the hook is left empty.
     */
    @Override
    public void injectComponents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_tag_layout;
    }

    /**
     * No setup is needed; all behaviour lives in the click handler.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.iv_close_unhook, R.id.iv_close_add_tag, R.id.spam, R.id.education, R.id.entertainment, R.id.finance, R.id.public_service, R.id.health, R.id.hotels, R.id.restaurants, R.id.services, R.id.shopping, R.id.transportation})
    public void onViewClicked(View view) {
        // The Intent is filled only by the tag cases; the close cases ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_close_unhook:
            case R.id.iv_close_add_tag:
                // Closing sets no result, so the caller receives the activity default, a cancelled
                // result with no data, and never sees code 1001.
                finish();
                // Called after finish so the slide animation applies to this screen's exit.
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.spam:
                setTagResult(intent,R.string.add_tag_spam,R.drawable.bg_add_spam);
                break;
            case R.id.education:
                setTagResult(intent,R.string.add_tag_education,R.drawable.bg_add_education);
                break;
            case R.id.entertainment:
                setTagResult(intent,R.string.add_tag_entertainment,R.drawable.bg_add_entertainment);
                break;
            case R.id.finance:
                setTagResult(intent,R.string.add_tag_finance,R.drawable.bg_add_finance);
                break;
            case R.id.public_service:
                setTagResult(intent,R.string.add_tag_public,R.drawable.bg_add_ps);
                break;
            case R.id.health:
                setTagResult(intent,R.string.add_tag_health,R.drawable.bg_add_helth);
                break;
            case R.id.hotels:
                setTagResult(intent,R.string.add_tag_hotels,R.drawable.bg_add_hotels);
                break;
            case R.id.restaurants:
                setTagResult(intent,R.string.add_tag_restaurants,R.drawable.bg_add_restaurants);
                break;
            case R.id.services:
                setTagResult(intent,R.string.add_tag_services,R.drawable.bg_add_services);
                break;
            case R.id.shopping:
                setTagResult(intent,R.string.add_tag_shopping,R.drawable.bg_add_shopping);
                break;
            case R.id.transportation:
                setTagResult(intent,R.string.add_tag_transportation,R.drawable.bg_add_transportation);
                break;

        }
    }

    /**
     * Both extras are resource ids, not text or images, and the caller must resolve them; for
     * spam, CALL_TAG holds R.string.add_tag_spam, CALL_BACKGROUND holds R.drawable.bg_add_spam,
     * and the result code is 1001.
     */
    private void setTagResult(Intent intent,int tagId,int backgroundId) {
        intent.putExtra("CALL_TAG",tagId);
        intent.putExtra("CALL_BACKGROUND",backgroundId);
        // The result is set before finish so it is delivered to the caller along with the close.
        setResult(1001, intent);
        finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
