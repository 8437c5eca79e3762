/*
 * Shows a full-screen theme preview whose image comes from the notificationUrl extra, loaded by
 * Glide off the subscriber and set as the image view's background. If loading reports an error or
 * yields no drawable, the default theme image is shown instead. Tapping close finishes with a
 * fade. Tapping the preview opens ThemeSelectActivity with a new_theme extra and finishes.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.ResponseTransformers;

import rx.Observable;
import rx.Subscriber;

public class PushNewThemeActivity extends InjectedActivity{

    @BindView(R.id.iv_theme_preview)
    ImageView mIvThemePreview;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    /**
     * Left empty; this screen has no injected fields.
     */
    @Override public void injectComponents() {

    }

    @Override public int getLayoutId() {
        return R.layout.activity_push_new_theme_layout;
    }

    @Override public void initData(Bundle savedInstanceState) {

        // The launch intent takes the same path as later intents, so a preview works the same on
        // first start and when the activity receives another intent.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Without the extra, no image is loaded and the layout's own background stays.
        if(intent.hasExtra("notificationUrl")){
            addSubscription(
                    Observable.create(new Observable.OnSubscribe<Drawable>() {
                        @Override
                        public void call(Subscriber<? super Drawable> subscriber) {
                            try{
                                // loads synchronously at original size
                                Drawable drawable = Glide.with(PushNewThemeActivity.this)
                                        .load(intent.getStringExtra("notificationUrl"))
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .get();

                                // Emitted only when get() returns; if loading throws, the
                                // exception is printed and no event is sent.
                                subscriber.onNext(drawable);
                                subscriber.onCompleted();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).compose(ResponseTransformers.ioToMain())
                            .subscribe(new Subscriber() {
                                @Override public void onCompleted() {
                                }

                                @Override public void onError(Throwable e) {
                                    // Falls back to the bundled default theme image.
                                    setBgForDiffVersion(getResources().getDrawable(R.mipmap.default_theme));
                                }

                                @Override public void onNext(Object o) {
                                    onDrawableLoaded((Drawable) o);
                                }

                                public void onDrawableLoaded(Drawable drawable) {
                                    if(drawable != null){
                                        setBgForDiffVersion(drawable);
                                    }else {
                                        setBgForDiffVersion(getResources().getDrawable(R.mipmap.default_theme));
                                    }
                                }
                            })
            );
        }
    }

    private void setBgForDiffVersion(Drawable drawable){
        try{
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mIvThemePreview.setBackground(drawable);
            } else {
                mIvThemePreview.setBackgroundDrawable(drawable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @OnClick({R.id.iv_close, R.id.iv_theme_preview})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_theme_preview:

                // The extra tells ThemeSelectActivity that it was opened from this preview; this
                // activity finishes right after starting it.
                Intent intent = new Intent(this,ThemeSelectActivity.class);
                intent.putExtra("new_theme","new_theme");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                break;

        }
    }
}
