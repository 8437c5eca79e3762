/*
 * Gives a BlockInfoActivity its dataManager and toastor. create builds the injector, injectMembers
 * delegates to injectActivity, and that method pulls one value from each provider per call.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.BlockInfoActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockInfoActivityInjector implements MembersInjector<BlockInfoActivity> {
  private final Provider<QuasaVelRepository> repository;

  private final Provider<Toastor> toaster;

  public BlockInfoActivityInjector(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
    // Without assertions enabled these lines are plain assignments, so a null provider is accepted
    // here.
    assert repository != null;
    this.repository = repository;
    assert toaster != null;
    this.toaster = toaster;
  }

  public static MembersInjector<BlockInfoActivity> create(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
    return new BlockInfoActivityInjector(repository, toaster);
  }

  @Override
  public void injectMembers(BlockInfoActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(BlockInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Pairing: repository fills dataManager, and toaster fills toastor.
      instance.dataManager = repository.get();
      instance.toastor = toaster.get();
    }
  }
}
