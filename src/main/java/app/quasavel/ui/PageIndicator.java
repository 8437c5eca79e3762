/*
 * Draws one dot per pager page inside a LinearLayout and highlights the selected page's dot as a
 * ViewPager page change listener. The constructor builds the dots with the first one selected but
 * does not register itself. The caller must add it to the pager for onPageSelected to run.
 */
package app.quasavel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stools.bluecallblocker.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {
    private int selectedDotRes = R.drawable.guide_circle_point;
    private int unselectedDotRes = R.drawable.unguide_circle_point;
    /**
     * Used as width and height in raw pixels through LayoutParams, not scaled by density; the
     * 15-pixel side margins are unscaled too.
     */
    private int dotSize = 25;
    private int size;
    private LinearLayout dotContainer;
    private ViewPager viewPager;
    private Context context;
    private List<ImageView> dots;

    public PageIndicator(Context context, ViewPager viewPager, LinearLayout dotContainer, int size) {
        dots = new ArrayList<ImageView>();
        this.context = context;
        this.viewPager = viewPager;
        this.dotContainer = dotContainer;
        this.size = size;
        // A size of 0 adds no dots, and onPageSelected then changes only the container's
        // visibility.
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lParams.leftMargin = 15;
            lParams.rightMargin = 15;
            lParams.height = dotSize;
            lParams.width = dotSize;
            if (i == 0) {
                dot.setBackgroundResource(selectedDotRes);
            } else {
                dot.setBackgroundResource(unselectedDotRes);
            }
            dotContainer.addView(dot, lParams);
            dots.add(dot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < size; i++) {
            // The modulo maps larger positions back onto the dots; with size 3, position 4 selects
            // dot 1.
            if (position % size == i) {
                dots.get(i).setBackgroundResource(selectedDotRes);
            } else {
                dots.get(i).setBackgroundResource(unselectedDotRes);
            }
        }
        // The whole indicator is hidden while page 1 is selected and shown on every other page.
        if (position == 1) {
            dotContainer.setVisibility(View.GONE);
        } else {
            dotContainer.setVisibility(View.VISIBLE);

        }
    }

}
