/*
 * Sets the single injectable field of SmsReceiverService, smsRepository, from a provider stored at
 * construction. Each injectMembers call asks the provider again.
 */
package app.quasavel.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsReceiverServiceMembersInjector implements MembersInjector<SmsReceiverService> {
  private final Provider<SmsRepository> smsRepositoryProvider;

  public SmsReceiverServiceMembersInjector(
      Provider<SmsRepository> smsRepositoryProvider) {
    assert smsRepositoryProvider != null;
    this.smsRepositoryProvider = smsRepositoryProvider;
  }

  public static MembersInjector<SmsReceiverService> create(
      Provider<SmsRepository> smsRepositoryProvider) {
    return new SmsReceiverServiceMembersInjector(smsRepositoryProvider);
  }

  @Override
  public void injectMembers(SmsReceiverService instance) {
    injectService(instance);
  }

  public void injectService(SmsReceiverService instance) {

    // A null service is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smsRepository = smsRepositoryProvider.get();
  }
}
