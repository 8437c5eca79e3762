/*
 * Populates a ContactDetailActivity with four dependencies taken from providers. create passes its
 * arguments to the constructor in the same order (toaster, contacts, repository, belong), and
 * injectMembers forwards to injectActivity. That method reads each provider once per injection and
 * writes the value into a public field of the activity.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailActivityInjector implements MembersInjector<ContactDetailActivity> {
    private final Provider<Toastor> toaster;

    private final Provider<ContactsRepository> contactsRepository;

    private final Provider<QuasaVelRepository> repository;

    private final Provider<BelongRepository> belongRepository;

    public ContactDetailActivityInjector(Provider<Toastor> toaster, Provider<ContactsRepository> contactsRepository, Provider<QuasaVelRepository> repository, Provider<BelongRepository> belongRepository) {
        // These four asserts guard only when the JVM runs with assertions on; otherwise a null
        // provider is kept and fails on its first get().
        assert toaster != null;
        this.toaster = toaster;
        assert contactsRepository != null;
        this.contactsRepository = contactsRepository;
        assert repository != null;
        this.repository = repository;
        assert belongRepository != null;
        this.belongRepository = belongRepository;
    }

    public static MembersInjector<ContactDetailActivity> create(Provider<Toastor> toaster, Provider<ContactsRepository> contactsRepository, Provider<QuasaVelRepository> repository, Provider<BelongRepository> belongRepository) {
        return new ContactDetailActivityInjector(toaster, contactsRepository, repository, belongRepository);
    }

    @Override
    public void injectMembers(ContactDetailActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(ContactDetailActivity instance) {
        // A null activity is refused before any get() call is made on the providers.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: toaster fills toaster, contactsRepository fills contactLoader, repository
            // fills phoneDataService, and belongRepository fills belongRepository.
            instance.toaster = toaster.get();
            instance.contactLoader = contactsRepository.get();
            instance.phoneDataService = repository.get();
            instance.belongRepository = belongRepository.get();
        }
    }
}
