/*
 * Dagger members injector for RecentsFragment. On injection it asks each of its three providers
 * for a value. The contacts repository goes to callLogRepository, the toast helper to toastor, and
 * the QuasaVelRepository to contactManager. A null fragment throws NullPointerException before any
 * field is set.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects an {@link RecentsFragment} instance.
 */
public final class RecentsFragmentInjector implements MembersInjector<RecentsFragment> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<Toastor> toastorProvider;

  private final Provider<QuasaVelRepository> storeProvider;

  public RecentsFragmentInjector(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<Toastor> toastorProvider,
      Provider<QuasaVelRepository> storeProvider) {
    // The asserts only run with assertions enabled. Otherwise a null provider is stored and fails
    // at the first injection.
    assert contactsRepositoryProvider != null;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
      assert toastorProvider != null;
      this.toastorProvider = toastorProvider;
      assert storeProvider != null;
      this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(RecentsFragment instance) {
    injectFragment(instance);
  }

  /**
   * Does the same as the constructor but returns the result typed as MembersInjector.
   */
  public static MembersInjector<RecentsFragment> create(
      Provider<ContactsRepository> contactsRepositoryProvider,
          Provider<Toastor> toastorProvider,
          Provider<QuasaVelRepository> storeProvider
  ) {
    return new RecentsFragmentInjector(contactsRepositoryProvider,toastorProvider,storeProvider);
  }

  public void injectFragment(RecentsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // contactsRepositoryProvider supplies callLogRepository and storeProvider supplies
    // contactManager. Keep this pairing when changing types.
    instance.callLogRepository = contactsRepositoryProvider.get();
      // Every call asks each provider again, so sharing of these objects depends on the providers'
      // scopes.
      instance.toastor = toastorProvider.get();
      instance.contactManager = storeProvider.get();
  }
}
