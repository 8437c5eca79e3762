/*
 * Assigns an AddByContactsActivity's blackNameManager, contactsManager and toastor from three
 * providers. create wraps the constructor, and injectMembers forwards to injectActivity.
 * injectActivity calls get() on each provider at every injection, so each injection receives
 * whatever instance the binding hands out at that moment.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.AddByContactsActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddByContactsActivityInjector implements MembersInjector<AddByContactsActivity> {
    private final Provider<QuasaVelRepository> repository;

    private final Provider<ContactsRepository> contactsRepository;

    private final Provider<Toastor> toaster;

    public AddByContactsActivityInjector(Provider<QuasaVelRepository> repository, Provider<ContactsRepository> contactsRepository, Provider<Toastor> toaster) {
        // Checked only with assertions enabled; without them a null provider slips through, and
        // the NullPointerException moves to the first injection.
        assert repository != null;
        this.repository = repository;
        assert contactsRepository != null;
        this.contactsRepository = contactsRepository;
        assert toaster != null;
        this.toaster = toaster;
    }

    public static MembersInjector<AddByContactsActivity> create(Provider<QuasaVelRepository> repository, Provider<ContactsRepository> contactsRepository, Provider<Toastor> toaster) {
        return new AddByContactsActivityInjector(repository, contactsRepository, toaster);
    }

    @Override
    public void injectMembers(AddByContactsActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(AddByContactsActivity instance) {
        // A null activity throws before any provider's get() is invoked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: repository fills blackNameManager, contactsRepository fills contactsManager,
            // toaster fills toastor.
            instance.blackNameManager = repository.get();
            instance.contactsManager = contactsRepository.get();
            instance.toastor = toaster.get();
        }
    }
}
