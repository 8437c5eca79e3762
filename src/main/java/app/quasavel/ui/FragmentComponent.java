/*
 * Wires page fragments to app-wide objects. The builder requires both an AppComponent and an
 * ActivityModule, and the constructor turns the AppComponent's getters into Providers. Each inject
 * overload then hands the providers its page type needs to that page's injector, which fills the
 * fields.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.theme.LocalThemeFragment;
import com.lantevel.quasavel.ui.activity.theme.LockScreenThemeFragment;
import com.lantevel.quasavel.ui.activity.theme.OnLineThemeFragment;
import com.lantevel.quasavel.ui.fragment.BlockInfoFragment;
import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.lantevel.quasavel.ui.fragment.SmsFragment;
import com.litesuits.common.assist.Toastor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hand-written component of one page (InjectedFragment.buildFragmentComponent): fills the @Inject
 * fields of the pages from the AppComponent's singletons.
 */
public final class FragmentComponent {
    private final Provider<Toastor> toastorProvider;
    private final Provider<ContactsRepository> contactsRepositoryProvider;
    private final Provider<SmsRepository> smsRepositoryProvider;
    private final Provider<QuasaVelRepository> quasaVelRepositoryProvider;
    private final Provider<BelongRepository> belongRepositoryProvider;

    private FragmentComponent(Builder builder) {
        AppComponent appComponent = builder.appComponent;
        // The method references defer the lookup: each get() calls the AppComponent getter at
        // injection time, so the page receives whatever that getter returns then.
        toastorProvider = appComponent::getToastor;
        contactsRepositoryProvider = appComponent::getContactsRepository;
        smsRepositoryProvider = appComponent::getSmsRepository;
        quasaVelRepositoryProvider = appComponent::getQuasaVelRepository;
        belongRepositoryProvider = appComponent::getBelongRepository;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A fresh injector is built on every call and not kept.
     */
    public void inject(ContactsFragment fragment) {
        ContactsFragmentInjector.create(contactsRepositoryProvider, toastorProvider, quasaVelRepositoryProvider).injectMembers(fragment);
    }

    /**
     * Also serves RecentsLoadingFragment, whose fields are RecentsFragment's.
     */
    public void inject(RecentsFragment fragment) {
        RecentsFragmentInjector.create(contactsRepositoryProvider, toastorProvider, quasaVelRepositoryProvider).injectMembers(fragment);
    }

    public void inject(BlockInfoFragment fragment) {
        BlockInfoFragmentInjector.create(quasaVelRepositoryProvider, toastorProvider).injectMembers(fragment);
    }

    public void inject(SmsFragment fragment) {
        // The SMS page is the only one that also receives the SMS repository.
        SmsFragmentMembersInjector.create(contactsRepositoryProvider, toastorProvider, smsRepositoryProvider, quasaVelRepositoryProvider).injectMembers(fragment);
    }

    public void inject(LocalThemeFragment fragment) {
        LocalThemeFragmentInjector.create(quasaVelRepositoryProvider).injectMembers(fragment);
    }

    public void inject(OnLineThemeFragment fragment) {
        OnLineThemeFragmentInjector.create(quasaVelRepositoryProvider, belongRepositoryProvider).injectMembers(fragment);
    }

    public void inject(LockScreenThemeFragment fragment) {
        LockScreenThemeFragmentInjector.create(belongRepositoryProvider).injectMembers(fragment);
    }

    /**
     * Instances come only from FragmentComponent.builder(), because the constructor is private.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull rejects null at once, so a null argument fails in the setter rather
            // than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * A setter that was never called is caught here with an IllegalStateException naming the
         * missing type.
         */
        public FragmentComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            return new FragmentComponent(this);
        }
    }
}
