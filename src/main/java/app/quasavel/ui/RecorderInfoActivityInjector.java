/*
 * Dagger members injector for RecorderInfoActivity. The constructor stores a QuasaVelRepository
 * provider and a ContactsRepository provider, and create forwards to it in the same order.
 * injectMembers reads both providers and assigns the values to the activity.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the dataManager and contactsManager fields of RecorderInfoActivity. The ContactsRepository
 * provider fills contactsManager.
 */
public final class RecorderInfoActivityInjector implements MembersInjector<RecorderInfoActivity> {
    private final Provider<QuasaVelRepository> dataManagerProvider;
    private final Provider<ContactsRepository> callRecordManagerProvider;

    public RecorderInfoActivityInjector(
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        // With assertions off these checks do nothing, so a null provider only shows up as a
        // NullPointerException inside injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert callRecordManagerProvider != null;
        this.callRecordManagerProvider = callRecordManagerProvider;
    }

    public static MembersInjector<RecorderInfoActivity> create(
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<ContactsRepository> callRecordManagerProvider) {
        return new RecorderInfoActivityInjector(
                dataManagerProvider, callRecordManagerProvider);
    }

    @Override
    public void injectMembers(RecorderInfoActivity instance) {
        // A null activity throws before either provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // dataManager is set before contactsManager, so a throwing QuasaVelRepository provider
        // leaves both fields unset.
        instance.dataManager = dataManagerProvider.get();
        instance.contactsManager = callRecordManagerProvider.get();
    }
}
