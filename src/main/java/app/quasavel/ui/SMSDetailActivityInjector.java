/*
 * Dagger members injector for SMSDetailActivity that keeps three providers. injectMembers rejects
 * a null activity, then reads each provider once and assigns the values in turn. create forwards
 * to the constructor with the argument order SMS, contacts, then QuasaVelRepository.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills three fields of SMSDetailActivity by type. The ContactsRepository provider fills
 * contactsManager, and the QuasaVelRepository provider fills contactQuery.
 */
public final class SMSDetailActivityInjector implements MembersInjector<SMSDetailActivity> {
    private final Provider<SmsRepository> smsManagerProvider;
    private final Provider<ContactsRepository> callRecordManagerProvider;
    private final Provider<QuasaVelRepository> dataManagerProvider;

    public SMSDetailActivityInjector(
            Provider<SmsRepository> smsManagerProvider,
            Provider<ContactsRepository> callRecordManagerProvider,
            Provider<QuasaVelRepository> dataManagerProvider) {
        // Unless assertions are enabled, a null provider passes these lines and fails later with a
        // NullPointerException at its get() call.
        assert smsManagerProvider != null;
        this.smsManagerProvider = smsManagerProvider;
        assert callRecordManagerProvider != null;
        this.callRecordManagerProvider = callRecordManagerProvider;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<SMSDetailActivity> create(
            Provider<SmsRepository> smsManagerProvider,
            Provider<ContactsRepository> callRecordManagerProvider,
            Provider<QuasaVelRepository> dataManagerProvider) {
        return new SMSDetailActivityInjector(
                smsManagerProvider,
                callRecordManagerProvider,
                dataManagerProvider);
    }

    @Override
    public void injectMembers(SMSDetailActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A throw from the SmsRepository provider leaves contactsManager and contactQuery unset.
        instance.smsRepository = smsManagerProvider.get();
        instance.contactsManager = callRecordManagerProvider.get();
        // The QuasaVelRepository that other injectors place in dataManager goes into contactQuery
        // here.
        instance.contactQuery = dataManagerProvider.get();
    }
}
