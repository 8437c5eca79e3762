/*
 * Fills the three dependency fields of an AddByCallLogActivity from Dagger providers. The static
 * create factory builds the injector, and injectMembers, the MembersInjector entry point, only
 * forwards to injectActivity. That method reads each provider once per call and assigns the result
 * straight into the activity's fields.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.AddByCallLogActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddByCallLogActivityInjector implements MembersInjector<AddByCallLogActivity> {
    private final Provider<QuasaVelRepository> repository;

    private final Provider<ContactsRepository> contactsRepository;

    private final Provider<Toastor> toaster;

    public AddByCallLogActivityInjector(Provider<QuasaVelRepository> repository, Provider<ContactsRepository> contactsRepository, Provider<Toastor> toaster) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later at get().
        assert repository != null;
        this.repository = repository;
        assert contactsRepository != null;
        this.contactsRepository = contactsRepository;
        assert toaster != null;
        this.toaster = toaster;
    }

    public static MembersInjector<AddByCallLogActivity> create(Provider<QuasaVelRepository> repository, Provider<ContactsRepository> contactsRepository, Provider<Toastor> toaster) {
        return new AddByCallLogActivityInjector(repository, contactsRepository, toaster);
    }

    @Override
    public void injectMembers(AddByCallLogActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(AddByCallLogActivity instance) {
        // Null is rejected before any provider is read, so no value is fetched that could not be
        // stored.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: repository fills blackNameManager, contactsRepository fills callLogManager,
            // toaster fills toaster.
            instance.blackNameManager = repository.get();
            instance.callLogManager = contactsRepository.get();
            instance.toaster = toaster.get();
        }
    }
}
