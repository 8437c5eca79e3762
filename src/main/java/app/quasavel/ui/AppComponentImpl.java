/*
 * Wires the application-wide object graph once, in initialize. Every binding except the base URL
 * is wrapped in DoubleCheck: its factory runs on the first get() and later calls return that same
 * instance. The network chain runs from the logging interceptor to two HTTP clients, then to four
 * Retrofit APIs, which together feed one BelongRepository. The getters only unwrap Providers, so
 * these instances live as long as this component, and ActivityComponent reaches them through it.
 */
package app.quasavel.ui;

import android.content.Context;

import com.lantevel.quasavel.ui.service.BlockCallService;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hand-written AppComponent over the generated factories; every @Singleton binding is created
 * once.
 */
public final class AppComponentImpl implements AppComponent {
    private Provider<Context> appContextProvider;
    private Provider<ContactsRepository> contactsRepositoryProvider;
    private Provider<SmsRepository> smsRepositoryProvider;
    private Provider<QuasaVelRepository> quasaVelRepositoryProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<BelongRepository> belongRepositoryProvider;
    private Provider<Toastor> toastorProvider;
    /**
     * Created once in initialize and reused for every BlockCallService injection.
     */
    private MembersInjector<BlockCallService> blockCallServiceMembersInjector;

    private AppComponentImpl(Builder builder) {
        // Builder.build has checked both modules, so initialize can dereference them.
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        AppModule appModule = builder.appModule;
        NetworkModule networkModule = builder.networkModule;
        // DoubleCheck caches with double-checked locking, so two threads calling get() together
        // still share one instance.
        appContextProvider = DoubleCheck.provider(ContextProviderFactory.create(appModule));
        contactsRepositoryProvider = DoubleCheck.provider(ContactsRepositoryProviderFactory.create(appModule));
        smsRepositoryProvider = DoubleCheck.provider(SmsRepositoryProviderFactory.create(appModule));
        quasaVelRepositoryProvider = DoubleCheck.provider(QuasaVelRepositoryProviderFactory.create(appModule));
        deviceInfoProvider = DoubleCheck.provider(DeviceInfoProviderFactory.create(appModule));

        // One interceptor instance is shared by both HTTP clients.
        Provider<HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(ProvidesHttpLoggingInterceptorFactory.create(networkModule));
        Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(ProvidesHttpClientFactory.create(networkModule, loggingProvider));
        // Only SearchApiBackup uses this secondary client.
        Provider<OkHttpClient> secondaryHttpClientProvider = DoubleCheck.provider(ProvidesSecondaryHttpClientFactory.create(networkModule, loggingProvider));
        // Not wrapped in DoubleCheck, so the module is asked for the URL by each API factory that
        // needs it. Those APIs are cached, so this happens once per API.
        Provider<String> baseUrlProvider = ProvidesStringFactory.create(networkModule);
        // A method reference stands in for a generated factory, and DoubleCheck still makes the
        // converter a single instance.
        Provider<GsonConverterFactory> gsonProvider = DoubleCheck.provider(networkModule::provideGsonConverterFactory);
        Provider<RxJavaCallAdapterFactory> rxProvider = DoubleCheck.provider(ProvidesRxJavaCallAdapterFactory.create(networkModule));
        // The three search and number APIs share the converter, the call adapter and the base URL.
        // They differ only in client and interface.
        Provider<SearchApi> searchApiProvider = DoubleCheck.provider(
                ProvidesSearchApiFactory.create(networkModule, httpClientProvider, baseUrlProvider, gsonProvider, rxProvider));
        Provider<TelNumberApi> telNumberApiProvider = DoubleCheck.provider(
                ProvidesTelNumberApiFactory.create(networkModule, httpClientProvider, baseUrlProvider, gsonProvider, rxProvider));
        Provider<SearchApiBackup> searchApiBackupProvider = DoubleCheck.provider(
                ProvidesSearchApiBackupFactory.create(networkModule, secondaryHttpClientProvider, baseUrlProvider, gsonProvider, rxProvider));
        // ThemeListApi gets no base URL Provider, unlike the other three.
        Provider<ThemeListApi> themeListApiProvider = DoubleCheck.provider(
                ProvidesThemeListApiFactory.create(networkModule, httpClientProvider, gsonProvider, rxProvider));
        // The first get() on the repository triggers creation of all four APIs and, through them,
        // the clients and the interceptor.
        belongRepositoryProvider = DoubleCheck.provider(ProvidesBelongRepositoryFactory.create(
                networkModule, searchApiProvider, telNumberApiProvider, searchApiBackupProvider, themeListApiProvider));
        // Toastor comes from the network module, not the app module.
        toastorProvider = DoubleCheck.provider(ProvidesToastorFactory.create(networkModule));

        // Must come after the assignments above, because the injector keeps the Provider
        // references that exist at this point.
        blockCallServiceMembersInjector = BlockCallServiceMembersInjector.create(
                quasaVelRepositoryProvider, contactsRepositoryProvider, belongRepositoryProvider, deviceInfoProvider);
    }

    @Override
    public void inject(BlockCallService service) {
        blockCallServiceMembersInjector.injectMembers(service);
    }

    @Override
    public Context getAppContext() {
        return appContextProvider.get();
    }

    @Override
    public Toastor getToastor() {
        return toastorProvider.get();
    }

    @Override
    public ContactsRepository getContactsRepository() {
        return contactsRepositoryProvider.get();
    }

    @Override
    public SmsRepository getSmsRepository() {
        return smsRepositoryProvider.get();
    }

    @Override
    public QuasaVelRepository getQuasaVelRepository() {
        return quasaVelRepositoryProvider.get();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfoProvider.get();
    }

    @Override
    public BelongRepository getBelongRepository() {
        return belongRepositoryProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Both modules are required; a missing one fails here with an IllegalStateException naming
         * its class.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }
    }
}
