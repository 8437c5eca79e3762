/*
 * Builds a two-tab header for a ViewPager and keeps it in step with the pager. Tapping a tab moves
 * the pager, and each page change swaps the selected and unselected backgrounds of the two tabs. A
 * tabType of 0 labels the tabs all/missed, 1 labels them inbox/spam, and any other value keeps the
 * layout's own text. onPageSelected only runs once the caller registers this instance as the
 * pager's page-change listener; the constructor does not register it.
 */
package app.quasavel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

public class RecentTypeTabs implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private Context context;
    private ViewPager viewPager;
    private LinearLayout container;

    private TextView allTab;
    private TextView missedTab;
    private ImageView unreadIcon;
    private int tabType;

    public RecentTypeTabs(Context context, ViewPager viewPager, LinearLayout container,int tabType){
        this.context = context;
        this.viewPager = viewPager;
        this.container = container;
        this.tabType = tabType;
        // The view is inflated without a parent so it can be added to container afterwards. With a
        // null container the tabs are built but never shown.
        View view = LayoutInflater.from(context).inflate(R.layout.recent_type_all_missed,null,false);

        allTab = (TextView) view.findViewById(R.id.tv_all);
        missedTab = (TextView) view.findViewById(R.id.tv_missed);
        unreadIcon = (ImageView) view.findViewById(R.id.iv_un_read);
        allTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);
        // The tabs start with the left one styled as selected, to match page 0.
        allTab.setBackgroundResource(R.drawable.recent_type_shape);
        missedTab.setBackgroundResource(R.drawable.un_recent_type_right_shape);

        if (this.tabType == 0){
            allTab.setText(R.string.all_indicator);
            missedTab.setText(R.string.missed);
        }else if (this.tabType == 1){
            allTab.setText(R.string.inbox);
            missedTab.setText(R.string.spam);
        }

        if(container != null){
            container.addView(view);
        }

    }

    /**
     * Follows the stored IsShowPointUnCall flag. setUnreadVisible sets the dot directly without
     * touching storage.
     */
    public void updateUnreadDot(Context context){
        if (SettingsHelper.isShowPointUnCall(context)){
            unreadIcon.setVisibility(View.VISIBLE);
        }else{
            unreadIcon.setVisibility(View.GONE);
        }
    }

    public void setUnreadVisible(boolean visible){
        if (visible){
            unreadIcon.setVisibility(View.VISIBLE);
        }else{
            unreadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float l, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        if (i == 0){
            allTab.setBackgroundResource(R.drawable.recent_type_shape);
            missedTab.setBackgroundResource(R.drawable.un_recent_type_right_shape);

        }else{
            allTab.setBackgroundResource(R.drawable.un_recent_type_shape);
            missedTab.setBackgroundResource(R.drawable.recent_type_right_shape);
            // Only the all/missed header does this. Opening the missed page posts event 140 and
            // stores false in the flag that updateUnreadDot reads, so the dot stays hidden on
            // later refreshes.
            if (tabType == 0){
                EventBus.getInstance().post(new EventMessage(140));
                SettingsHelper.setShowPointUnCall(context, false);
            }

        }
        // Event 138 is posted on every page change, whichever page is selected.
        EventBus.getInstance().post(new EventMessage(138));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than tv_all selects page 1. Only these two tabs have this
        // listener.
        if (view.getId() == R.id.tv_all) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
