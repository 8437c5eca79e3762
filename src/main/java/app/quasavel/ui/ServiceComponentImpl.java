/*
 * Builds providers that forward to AppComponent getters and hands them to members injectors for
 * BlockCallService and SmsReceiverService. The Builder requires both appComponent and
 * contextModule before build.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.service.BlockCallService;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hand-written component of the app's services: fills their @Inject fields from the
 * AppComponent's singletons.
 */
public final class ServiceComponentImpl {
    private final Provider<ContactsRepository> contactsRepositoryProvider;
    private final Provider<SmsRepository> smsRepositoryProvider;
    private final Provider<QuasaVelRepository> quasaVelRepositoryProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<BelongRepository> belongRepositoryProvider;

    private ServiceComponentImpl(Builder builder) {
        AppComponent appComponent = builder.appComponent;
        // Each method reference calls the AppComponent getter on every get, so any scoping comes
        // from AppComponent and nothing is cached here.
        contactsRepositoryProvider = appComponent::getContactsRepository;
        smsRepositoryProvider = appComponent::getSmsRepository;
        quasaVelRepositoryProvider = appComponent::getQuasaVelRepository;
        deviceInfoProvider = appComponent::getDeviceInfo;
        belongRepositoryProvider = appComponent::getBelongRepository;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BlockCallService service) {
        // A new injector is built on every call and fills the service's fields from the current
        // getters.
        BlockCallServiceMembersInjector.create(quasaVelRepositoryProvider, contactsRepositoryProvider, belongRepositoryProvider,
                deviceInfoProvider).injectMembers(service);
    }

    public void injectConfig(SmsReceiverService service) {
        // Does the same for SmsReceiverService, which receives only the SMS repository.
        SmsReceiverServiceMembersInjector.create(smsRepositoryProvider).injectMembers(service);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ContextModule contextModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException at once on a null argument, so build's
            // checks only catch a setter that was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Throws IllegalStateException naming the first missing module, with appComponent checked
         * first.
         */
        public ServiceComponentImpl build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            return new ServiceComponentImpl(this);
        }
    }
}
