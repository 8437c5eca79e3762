/*
 * FragmentPagerAdapter over a fixed list of RecentsFragment pages. The count is zero for a null
 * list, and getItem returns the page at the given index.
 */
package app.quasavel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lantevel.quasavel.ui.fragment.RecentsFragment;

import java.util.List;

public class RecentsPagerAdapter extends FragmentPagerAdapter {

    private List<RecentsFragment> fragments;

    public RecentsPagerAdapter(FragmentManager fm, List<RecentsFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
