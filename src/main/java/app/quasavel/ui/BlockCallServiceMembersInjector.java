/*
 * Fills the four injectable fields of a BlockCallService from four providers, one per field. The
 * constructor or create stores the providers once. Each injectMembers call then asks every
 * provider for a value and assigns it. Whether the service gets a shared or a fresh repository is
 * therefore decided by the providers, not here.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.service.BlockCallService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockCallServiceMembersInjector implements MembersInjector<BlockCallService> {
  private final Provider<QuasaVelRepository> blockRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<BelongRepository> belongRepositoryProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public BlockCallServiceMembersInjector(
      Provider<QuasaVelRepository> blockRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<BelongRepository> belongRepositoryProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // without complaint and fails later at get().
    assert blockRepositoryProvider != null;
    this.blockRepositoryProvider = blockRepositoryProvider;
    assert contactsRepositoryProvider != null;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    assert belongRepositoryProvider != null;
    this.belongRepositoryProvider = belongRepositoryProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static MembersInjector<BlockCallService> create(
      Provider<QuasaVelRepository> blockRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<BelongRepository> belongRepositoryProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    return new BlockCallServiceMembersInjector(
        blockRepositoryProvider,
        contactsRepositoryProvider,
        belongRepositoryProvider,
        deviceInfoProvider);
  }

  @Override
  public void injectMembers(BlockCallService instance) {
    injectService(instance);
  }

  public void injectService(BlockCallService instance) {

    // A null service is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named blockRepository receives a QuasaVelRepository. Every call pulls new values,
    // so injecting the same service twice reassigns all four fields.
    instance.blockRepository = blockRepositoryProvider.get();
    instance.contactsRepository = contactsRepositoryProvider.get();
    instance.belongRepository = belongRepositoryProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
  }
}
