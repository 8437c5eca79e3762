/*
 * Dagger members injector that sets NewSMSActivity's smsModel field from an SmsRepository provider
 * each time injectMembers runs. create just calls the constructor.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.sms.NewSMSActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewSMSActivityInjector implements MembersInjector<NewSMSActivity> {
    private final Provider<SmsRepository> smsManagerProvider;

    public NewSMSActivityInjector(
            Provider<SmsRepository> smsManagerProvider) {
        // With assertions off, a null provider is stored and only fails at injectMembers.
        assert smsManagerProvider != null;
        this.smsManagerProvider = smsManagerProvider;
    }

    public static MembersInjector<NewSMSActivity> create(
            Provider<SmsRepository> smsManagerProvider) {
        return new NewSMSActivityInjector(
                smsManagerProvider);
    }

    @Override
    public void injectMembers(NewSMSActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // smsModel takes the SmsRepository, even though the field and provider names differ.
        instance.smsModel = smsManagerProvider.get();
    }
}
