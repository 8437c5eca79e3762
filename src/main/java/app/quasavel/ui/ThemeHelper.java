/*
 * Static helpers for theming: the status-bar colour, a Glide image preload, a three-colour
 * left-to-right gradient built from saved settings, and a theme background for an ImageView.
 * applyBackground uses createGradientBackground. applyThemeBackground either sets a bundled
 * drawable or, through ResponseTransformers.ioToMain, loads the theme image with Glide and RxJava
 * and then sets it on the view.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.stools.bluecallblocker.R;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class ThemeHelper {
    /**
     * 修改状态栏颜色，支持5.0以上版本
     *
     * @param activity  上下文
     *
     */
    public static void applyStatusBarColor(Activity activity) {
        // Any failure here is logged and dropped, so the status bar just keeps its colour.
        try {
            // setStatusBarColor only exists from API 21, so older devices are left unchanged. The
            // flag must be added for the colour to be drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#3062DF"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(Context context,String imgUrl,String keytoken) {
        try {
            // The URL and keytoken are joined with no separator. preload fills Glide's memory and
            // disk caches without a target, so a later load of the same string can come from
            // cache.
            Glide.with(context).load(imgUrl+keytoken).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static Drawable createGradientBackground(Context context, boolean isBt) {
        int[] colors = new int[3];
        // Color.parseColor throws IllegalArgumentException on a malformed saved string, and these
        // calls are outside any try block.
        colors[0] = Color.parseColor(SettingsHelper.getStartColor(context));
        colors[1] = Color.parseColor(SettingsHelper.getCenterColor(context));
        colors[2] = Color.parseColor(SettingsHelper.getEndColor(context));

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);//创建drawable
        if (isBt) {
            try {
                // The radius is in pixels and only applies when isBt is true.
                gd.setCornerRadius(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return gd;
    }

    public static void applyBackground(AppBarLayout v, Context context) {
        // setBackground was added in API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(createGradientBackground(context, false));//设置背景
        } else {
            v.setBackgroundDrawable(createGradientBackground(context, false));//设置背景
        }
    }

    public static void applyThemeBackground(final ImageView v, final Context context) {
        // The stored id is the receiver of equals, so a null id throws here. The id "K_0" uses the
        // bundled drawable and makes no network request.
        if ((SettingsHelper.getThemeId(context)).equals("K_0")) {
            v.setBackgroundResource(R.drawable.theme_defalut);
        } else {
            Observable.create(new Observable.OnSubscribe<GlideDrawable>() {
                @Override
                public void call(Subscriber<? super GlideDrawable> subscriber) {
                    try {
                        // The blocking get() runs inside the Observable, on whatever thread the
                        // subscription uses. Passing Integer.MIN_VALUE for both sizes asks Glide
                        // for the image at its original size.
                        subscriber.onNext(Glide.with(context).load(NetworkModule.server("https://assets.example/keytheme/") + SettingsHelper.getBtUrl(context)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                        subscriber.onCompleted();
                    } catch (Exception e) {

                        // On failure nothing is emitted and onCompleted is not called, so the view
                        // keeps its current background.
                        e.printStackTrace();
                    }
                }
            }).compose(ResponseTransformers.ioToMain()).subscribe(new Action1() {
                @Override
                public void call(Object drawable) {

                    // The raw Action1 receives an Object, so the value is cast back to
                    // GlideDrawable.
                    applyDrawable((GlideDrawable) drawable);

                }

                public void applyDrawable(GlideDrawable btDrawable) {
                    // A null drawable leaves the background unchanged.
                    if (btDrawable != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            v.setBackground(btDrawable);
                        } else {
                            v.setBackgroundDrawable(btDrawable);
                        }
                    }
                }
            });

        }

    }
}
