/*
 * Assigns four SmsFragment fields from providers captured at construction. Each injectMembers call
 * asks every provider for a value, so whether instances are shared is decided by the providers.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.fragment.SmsFragment;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsFragmentMembersInjector implements MembersInjector<SmsFragment> {
  /**
   * The provider named preferencesProvider supplies a ContactsRepository, and presenterProvider
   * supplies a QuasaVelRepository. The fragment fields use the same names.
   */
  private final Provider<ContactsRepository> preferencesProvider;

  private final Provider<Toastor> toasterProvider;

  private final Provider<SmsRepository> smsRepositoryProvider;

  private final Provider<QuasaVelRepository> presenterProvider;

  public SmsFragmentMembersInjector(
      Provider<ContactsRepository> preferencesProvider,
      Provider<Toastor> toasterProvider,
      Provider<SmsRepository> smsRepositoryProvider,
      Provider<QuasaVelRepository> presenterProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // fails at the first get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;
    assert smsRepositoryProvider != null;
    this.smsRepositoryProvider = smsRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SmsFragment> create(
      Provider<ContactsRepository> preferencesProvider,
      Provider<Toastor> toasterProvider,
      Provider<SmsRepository> smsRepositoryProvider,
      Provider<QuasaVelRepository> presenterProvider) {
    return new SmsFragmentMembersInjector(
        preferencesProvider, toasterProvider, smsRepositoryProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SmsFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(SmsFragment instance) {

    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.toaster = toasterProvider.get();
    instance.smsRepository = smsRepositoryProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
