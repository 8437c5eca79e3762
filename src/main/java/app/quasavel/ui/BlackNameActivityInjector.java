/*
 * Injects a BlackNameActivity's blackNameRepository and toaster from two providers. It follows the
 * same create, injectMembers, injectActivity chain as the other activity injectors in this
 * package.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.BlackNameActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackNameActivityInjector implements MembersInjector<BlackNameActivity> {
  private final Provider<QuasaVelRepository> repository;

  private final Provider<Toastor> toaster;

  public BlackNameActivityInjector(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
    // Assertions are off by default on the JVM, so these guards may not run at all.
    assert repository != null;
    this.repository = repository;
    assert toaster != null;
    this.toaster = toaster;
  }

  public static MembersInjector<BlackNameActivity> create(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
    return new BlackNameActivityInjector(repository, toaster);
  }

  @Override
  public void injectMembers(BlackNameActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(BlackNameActivity instance) {
    // This message is what callers see when injection is attempted on a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Pairing: repository fills blackNameRepository, and toaster fills toaster.
      instance.blackNameRepository = repository.get();
      instance.toaster = toaster.get();
    }
  }
}
