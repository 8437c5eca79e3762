/*
 * Dagger members injector for QueryTelBelongActivity that holds five providers, one per injected
 * field. On each injectMembers call it reads every provider once and writes each result into the
 * activity. create passes its arguments to the constructor in the same order, so callers must keep
 * that order: toastor, repository, belong repository, device info, contacts.
 */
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
    private final Provider<BelongRepository> belongRepositoryProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<ContactsRepository> callRecordManagerProvider;

    public QueryTelBelongActivityInjector(
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> belongRepositoryProvider,
            Provider<DeviceInfo> deviceInfoProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        // Each assert checks only when assertions are enabled. Without them, a null provider is
        // kept and throws a NullPointerException when injectMembers calls it.
        assert toastorProvider != null;
        this.toastorProvider = toastorProvider;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert belongRepositoryProvider != null;
        this.belongRepositoryProvider = belongRepositoryProvider;
        assert deviceInfoProvider != null;
        this.deviceInfoProvider = deviceInfoProvider;
        assert callRecordManagerProvider != null;
        this.callRecordManagerProvider = callRecordManagerProvider;
    }

    public static MembersInjector<QueryTelBelongActivity> create(
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> belongRepositoryProvider,
            Provider<DeviceInfo> deviceInfoProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        return new QueryTelBelongActivityInjector(
                toastorProvider, dataManagerProvider, belongRepositoryProvider,
                deviceInfoProvider, callRecordManagerProvider);
    }

    @Override
    public void injectMembers(QueryTelBelongActivity instance) {
        // The null check runs before any provider is asked, so a null activity leaves all
        // providers untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run top to bottom, so if a provider throws, the fields after it stay unset.
        // toaster takes the Toastor, appInfo the DeviceInfo and contactRepo the
        // ContactsRepository.
        instance.toaster = toastorProvider.get();
        instance.searchPhoneRepo = dataManagerProvider.get();
        instance.belongRepository = belongRepositoryProvider.get();
        instance.appInfo = deviceInfoProvider.get();
        instance.contactRepo = callRecordManagerProvider.get();
    }
}
