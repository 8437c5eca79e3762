/*
 * Fragment pager adapter over the list of InjectedFragment bound under the name "theme". Its count
 * and items come straight from that list.
 */
package app.quasavel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.litesuits.common.assist.Check;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ThemePagerAdapter extends FragmentPagerAdapter {

    private List<InjectedFragment> mFragments;

    @Inject
    public ThemePagerAdapter(FragmentManager fm, @Named("theme") List<InjectedFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An empty list returns null instead of calling get. Otherwise position must lie within
        // the list size.
        return Check.isEmpty(mFragments) ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }
}
