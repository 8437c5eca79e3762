/*
 * Pages a fixed list of GuideView instances in a ViewPager, using each view itself as the page
 * key.
 */
package app.quasavel.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<GuideView> guideViews;

    public GuidePagerAdapter(List<GuideView> guideViews){
        this.guideViews = guideViews;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return guideViews == null ? 0 : guideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(guideViews.get(position));
        return guideViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal looks the view up by position and ignores object, so positions must still refer
        // to the same views as when they were added.
        container.removeView(guideViews.get(position));
    }
}
