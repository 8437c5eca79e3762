package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.querytelnumber.QueryTelBelongActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the five injected fields of QueryTelBelongActivity. Fields are matched by type, not by
 * provider name; for example the QuasaVelRepository provider fills searchPhoneRepo.
 */
public final class QueryTelBelongActivityInjector implements MembersInjector<QueryTelBelongActivity> {
    private final Provider<Toastor> toastorProvider;
    private final Provider<QuasaVelRepository> dataManagerProvider;
    private final Provider<BelongRepository> themeRepositoryProvider;
    private final Provider<DeviceInfo> telBelongQueryProvider;
    private final Provider<ContactsRepository> callRecordManagerProvider;

    public QueryTelBelongActivityInjector(
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> themeRepositoryProvider,
            Provider<DeviceInfo> telBelongQueryProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider first
        // shows up as a NullPointerException in injectMembers.
        assert toastorProvider != null;
        this.toastorProvider = toastorProvider;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert themeRepositoryProvider != null;
        this.themeRepositoryProvider = themeRepositoryProvider;
        assert telBelongQueryProvider != null;
        this.telBelongQueryProvider = telBelongQueryProvider;
        assert callRecordManagerProvider != null;
        this.callRecordManagerProvider = callRecordManagerProvider;
    }

    public static MembersInjector<QueryTelBelongActivity> create(
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> themeRepositoryProvider,
            Provider<DeviceInfo> telBelongQueryProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        return new QueryTelBelongActivityInjector(
                toastorProvider, dataManagerProvider, themeRepositoryProvider,
                telBelongQueryProvider, callRecordManagerProvider);
    }

    @Override
    public void injectMembers(QueryTelBelongActivity instance) {
        // A null instance is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every injection calls get() again; whether that returns a new or a shared object depends
        // on the provider's binding.
        instance.toaster = toastorProvider.get();
        instance.searchPhoneRepo = dataManagerProvider.get();
        instance.belongRepository = themeRepositoryProvider.get();
        instance.appInfo = telBelongQueryProvider.get();
        instance.contactRepo = callRecordManagerProvider.get();
    }
}
