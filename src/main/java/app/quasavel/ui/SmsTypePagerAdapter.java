/*
 * Serves pages straight from the given fragment list, so list order is page order.
 */
package app.quasavel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellania.QKSMS.ui.conversationlist.ConversationListFragment;

import java.util.List;

/**
 * Pages over the message lists: inbox, then spam.
 */
public class SmsTypePagerAdapter extends FragmentPagerAdapter {

    private List<ConversationListFragment> fragments;

    public SmsTypePagerAdapter(FragmentManager fm, List<ConversationListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when that page's fragment isn't already in
        // the manager, so a fragment already added is kept rather than taken from the list again.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
