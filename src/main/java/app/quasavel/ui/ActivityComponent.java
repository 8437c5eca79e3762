/*
 * Builds the per-screen injection graph. Builder.build requires an AppComponent and a PagerModule,
 * and the constructor turns their getters and provide methods into Providers. Screen-wide services
 * come from the AppComponent on every get(), so all screens share its instances, while pager
 * pieces come from the PagerModule. Each inject overload builds the matching MembersInjector from
 * the Providers that screen needs and runs it at once. The screen's @Inject fields therefore hold
 * their values as soon as inject returns.
 */
package app.quasavel.ui;

import android.content.Context;

import com.lantevel.quasavel.ui.activity.AddByCallLogActivity;
import com.lantevel.quasavel.ui.activity.AddByContactsActivity;
import com.lantevel.quasavel.ui.activity.AddByInputActivity;
import com.lantevel.quasavel.ui.activity.BlackNameActivity;
import com.lantevel.quasavel.ui.activity.BlockInfoActivity;
import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.lantevel.quasavel.ui.activity.MainActivity;
import com.lantevel.quasavel.ui.activity.SettingActivity;
import com.lantevel.quasavel.ui.activity.SplashActivity;
import com.lantevel.quasavel.ui.activity.UnHookCallActivity;
import com.lantevel.quasavel.ui.activity.querytelnumber.QueryTelBelongActivity;
import com.lantevel.quasavel.ui.activity.recorder.PlayRecorderActivity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.activity.sms.NewSMSActivity;
import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;
import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;
import com.litesuits.common.assist.Toastor;

import java.util.List;

import dagger.internal.Preconditions;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Hand-written component of one screen (InjectedActivity.getActivityComponent): fills the @Inject
 * fields of the screens from the AppComponent's singletons and the screen's PagerModule.
 */
public final class ActivityComponent {
    /**
     * These Providers only forward and nothing is cached in this class, so every get() reaches the
     * AppComponent or the PagerModule again.
     */
    private final Provider<Context> appContextProvider;
    private final Provider<Toastor> toastorProvider;
    private final Provider<ContactsRepository> contactsRepositoryProvider;
    private final Provider<SmsRepository> smsRepositoryProvider;
    private final Provider<QuasaVelRepository> quasaVelRepositoryProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<BelongRepository> belongRepositoryProvider;
    private final Provider<MainPagerAdapter> mainPagerAdapterProvider;
    private final Provider<List<String>> mainTitlesProvider;
    private final Provider<ThemePagerAdapter> themePagerAdapterProvider;

    private ActivityComponent(Builder builder) {
        // The Builder guarantees both are non-null here. That matters because a method reference
        // on a null receiver would throw NullPointerException while the reference is being
        // created.
        AppComponent appComponent = builder.appComponent;
        PagerModule pagerModule = builder.pagerModule;
        appContextProvider = appComponent::getAppContext;
        toastorProvider = appComponent::getToastor;
        contactsRepositoryProvider = appComponent::getContactsRepository;
        smsRepositoryProvider = appComponent::getSmsRepository;
        quasaVelRepositoryProvider = appComponent::getQuasaVelRepository;
        deviceInfoProvider = appComponent::getDeviceInfo;
        belongRepositoryProvider = appComponent::getBelongRepository;
        // Built before the main adapter because both the adapter factory and the MainActivity
        // injector take it. Each get() calls provideMainTitles anew.
        mainTitlesProvider = pagerModule::provideMainTitles;
        // noOp means no members are injected into the adapter itself. The factory receives the
        // fragment manager, the fragment list and the titles as Providers, and the resulting
        // Provider is not wrapped for reuse here.
        mainPagerAdapterProvider = MainPagerAdapterFactory.create(MembersInjectors.<MainPagerAdapter>noOp(),
                pagerModule::provideFragmentManager, pagerModule::provideMainFragments, mainTitlesProvider);
        // Same pattern for the theme pager, without titles.
        themePagerAdapterProvider = ThemePagerAdapterFactory.create(MembersInjectors.<ThemePagerAdapter>noOp(),
                pagerModule::provideFragmentManager, pagerModule::provideThemeFragments);
    }

    public static Builder builder() {
        return new Builder();
    }

    @javax.inject.Named("AppContext")
    public Context getAppContext() {
        return appContextProvider.get();
    }

    public Toastor getToastor() {
        return toastorProvider.get();
    }

    /**
     * Each inject builds a fresh injector. The Providers must follow the order of that injector's
     * create parameters, and the order differs from screen to screen.
     */
    public void inject(AddByCallLogActivity activity) {
        AddByCallLogActivityInjector.create(quasaVelRepositoryProvider, contactsRepositoryProvider, toastorProvider).injectMembers(activity);
    }

    public void inject(AddByContactsActivity activity) {
        AddByContactsActivityInjector.create(quasaVelRepositoryProvider, contactsRepositoryProvider, toastorProvider).injectMembers(activity);
    }

    public void inject(AddByInputActivity activity) {
        AddByInputActivityInjector.create(quasaVelRepositoryProvider, toastorProvider).injectMembers(activity);
    }

    public void inject(BlackNameActivity activity) {
        BlackNameActivityInjector.create(quasaVelRepositoryProvider, toastorProvider).injectMembers(activity);
    }

    public void inject(BlockInfoActivity activity) {
        BlockInfoActivityInjector.create(quasaVelRepositoryProvider, toastorProvider).injectMembers(activity);
    }

    public void inject(ContactDetailActivity activity) {
        ContactDetailActivityInjector.create(toastorProvider, contactsRepositoryProvider, quasaVelRepositoryProvider, belongRepositoryProvider).injectMembers(activity);
    }

    /**
     * MainActivity takes the most bindings, including the pager adapter and the same titles
     * Provider the adapter was built with.
     */
    public void inject(MainActivity activity) {
        MainActivityInjector.create(belongRepositoryProvider, deviceInfoProvider, mainPagerAdapterProvider, toastorProvider,
                quasaVelRepositoryProvider, mainTitlesProvider).injectMembers(activity);
    }

    public void inject(NewSMSActivity activity) {
        NewSMSActivityInjector.create(smsRepositoryProvider).injectMembers(activity);
    }

    public void inject(PlayRecorderActivity activity) {
        PlayRecorderActivityInjector.create(quasaVelRepositoryProvider).injectMembers(activity);
    }

    public void inject(QueryTelBelongActivity activity) {
        QueryTelBelongActivityInjector.create(toastorProvider, quasaVelRepositoryProvider, belongRepositoryProvider,
                deviceInfoProvider, contactsRepositoryProvider).injectMembers(activity);
    }

    public void inject(RecorderInfoActivity activity) {
        RecorderInfoActivityInjector.create(quasaVelRepositoryProvider, contactsRepositoryProvider).injectMembers(activity);
    }

    public void inject(SMSDetailActivity activity) {
        SMSDetailActivityInjector.create(smsRepositoryProvider, contactsRepositoryProvider, quasaVelRepositoryProvider).injectMembers(activity);
    }

    /**
     * SettingActivity has no @Inject fields.
     */
    public void inject(SettingActivity activity) {
        // noOp leaves the activity untouched. It lets callers call inject on this screen like any
        // other.
        MembersInjectors.<SettingActivity>noOp().injectMembers(activity);
    }

    public void inject(SplashActivity activity) {
        SplashActivityInjector.create(quasaVelRepositoryProvider).injectMembers(activity);
    }

    public void inject(ThemeSelectActivity activity) {
        // Gets only the theme pager adapter Provider.
        ThemeSelectActivityInjector.create(themePagerAdapterProvider).injectMembers(activity);
    }

    public void inject(UnHookCallActivity activity) {
        UnHookCallActivityInjector.create(contactsRepositoryProvider, quasaVelRepositoryProvider, belongRepositoryProvider,
                deviceInfoProvider).injectMembers(activity);
    }

    /**
     * Collects both inputs: the setters reject null at once and build rejects a missing one, so a
     * built component never holds null.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private PagerModule pagerModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException for null, so a bad argument fails at the
            // call site rather than in build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder pagerModule(PagerModule pagerModule) {
            this.pagerModule = Preconditions.checkNotNull(pagerModule);
            return this;
        }

        public ActivityComponent build() {
            // A missing input is reported by its class name in an IllegalStateException.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (pagerModule == null) {
                throw new IllegalStateException(PagerModule.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponent(this);
        }
    }
}
