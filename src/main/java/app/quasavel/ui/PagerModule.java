/*
 * Provides the support FragmentManager and the page lists of the main and theme pagers, all taken
 * from the activity passed in. The main titles come from the activity's string resources. No
 * binding is scoped, so every injection gets freshly created fragments in a new list.
 */
package app.quasavel.ui;

import android.support.v4.app.FragmentManager;

import com.lantevel.quasavel.ui.activity.theme.LocalThemeFragment;
import com.lantevel.quasavel.ui.activity.theme.LockScreenThemeFragment;
import com.lantevel.quasavel.ui.activity.theme.OnLineThemeFragment;
import com.lantevel.quasavel.ui.fragment.BlockInfoFragment;
import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.lantevel.quasavel.ui.fragment.RecentTypeFragment;
import com.mellania.QKSMS.ui.conversationlist.SmsTypeFragment;
import com.stools.bluecallblocker.R;

import java.util.ArrayList;
import java.util.List;

import dagger.Provides;
import javax.inject.Named;

/**
 * Activity-level bindings of the pagers: the activity's FragmentManager and the pages of the main
 * screen and of the theme screen.
 */
@dagger.Module
public class PagerModule {
    private final InjectedActivity activity;

    public PagerModule(InjectedActivity activity) {
        this.activity = activity;
    }

    @Provides
    FragmentManager provideFragmentManager() {
        // This is the manager of the activity given to the constructor, so pagers built with it
        // are hosted by that activity.
        return activity.getSupportFragmentManager();
    }

    /**
     * The main tabs in the order of MainActivity's TAB_RECENT, TAB_CALL_BOOK, TAB_SMS, TAB_BOX.
     */
    @Provides
    @Named("main")
    List<InjectedFragment> provideMainFragments() {
        List<InjectedFragment> fragments = new ArrayList<>();
        fragments.add(new RecentTypeFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new SmsTypeFragment());
        fragments.add(new BlockInfoFragment());
        return fragments;
    }

    @Provides
    @Named("main")
    List<String> provideMainTitles() {
        // Titles are in the same order as provideMainFragments, so title i names page i.
        List<String> titles = new ArrayList<>();
        titles.add(activity.getString(R.string.quasavel_search));
        titles.add(activity.getString(R.string.contacts));
        titles.add(activity.getString(R.string.sms));
        titles.add(activity.getString(R.string.block));
        return titles;
    }

    @Provides
    @Named("theme")
    List<InjectedFragment> provideThemeFragments() {
        List<InjectedFragment> fragments = new ArrayList<>();
        // The pager order is local themes, then online themes, then lock-screen themes.
        fragments.add(new LocalThemeFragment());
        fragments.add(new OnLineThemeFragment());
        fragments.add(new LockScreenThemeFragment());
        return fragments;
    }
}
