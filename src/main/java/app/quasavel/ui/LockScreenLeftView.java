/*
 * Side page of the lock-screen pager. It inflates screen_left_view into itself and keeps the given
 * context and pager.
 */
package app.quasavel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.stools.bluecallblocker.R;

public class LockScreenLeftView extends FrameLayout {

    private Context mContext;
    private ViewPager viewPager;

    public LockScreenLeftView(Context context, ViewPager viewPager) {
        super(context);
        mContext = context;
        this.viewPager = viewPager;
        LayoutInflater.from(mContext).inflate(R.layout.screen_left_view, this);
    }
}
