/*
 * Dagger members injector for ContactsFragment. It copies three provider results into the
 * fragment's fields: a contacts repository, a toast helper, and a QuasaVelRepository stored as
 * contactManager. Build it with create, then call injectMembers after the fragment is constructed.
 * A null fragment is rejected with NullPointerException before any field is set.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragmentInjector implements MembersInjector<ContactsFragment> {
    private final Provider<ContactsRepository> contactsRepositoryProvider;

    private final Provider<Toastor> toastorProvider;

    private final Provider<QuasaVelRepository> storeProvider;

    public ContactsFragmentInjector(
            Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> storeProvider) {
        // The asserts only run with assertions enabled. Without them a null provider is stored,
        // and the failure appears at the first injection.
        assert contactsRepositoryProvider != null;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        assert toastorProvider != null;
        this.toastorProvider = toastorProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    @Override
    public void injectMembers(ContactsFragment instance) {
        injectFragment(instance);
    }

    public static MembersInjector<ContactsFragment> create(
            Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<Toastor> toastorProvider,
            Provider<QuasaVelRepository> storeProvider) {
        return new ContactsFragmentInjector(contactsRepositoryProvider, toastorProvider, storeProvider);
    }

    public void injectFragment(ContactsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // contactsRepositoryProvider supplies contactRepository and storeProvider supplies
        // contactManager. Keep this pairing when changing types.
        instance.contactRepository = contactsRepositoryProvider.get();
        // Each injection calls get on every provider, so whether fragments share these objects
        // depends on how the providers are scoped.
        instance.toaster = toastorProvider.get();
        instance.contactManager = storeProvider.get();
    }
}
