/*
 * FragmentPagerAdapter for the main screen's pages. Dagger builds it from the "main" named
 * fragment list and title list.
 */
package app.quasavel.ui;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.litesuits.common.assist.Check;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<InjectedFragment> mFragments;
    private List<String> titles;

    @Inject
    public MainPagerAdapter(FragmentManager fm, @Named("main") List<InjectedFragment> fragments, @Named("main") List<String> titles) {
        super(fm);
        mFragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A list that Check.isEmpty reports as empty returns null instead of being indexed.
        return Check.isEmpty(mFragments) ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
