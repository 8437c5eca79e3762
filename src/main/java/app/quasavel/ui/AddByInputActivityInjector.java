/*
 * Supplies an AddByInputActivity with its blackNameManager and toastor from two providers. create
 * builds the injector, and injectMembers hands off to injectActivity, which does the null check
 * and the two assignments.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.AddByInputActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddByInputActivityInjector implements MembersInjector<AddByInputActivity> {
    private final Provider<QuasaVelRepository> repository;

    private final Provider<Toastor> toaster;

    public AddByInputActivityInjector(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
        // Enforced only under -ea; otherwise a null provider surfaces as a NullPointerException at
        // get() time.
        assert repository != null;
        this.repository = repository;
        assert toaster != null;
        this.toaster = toaster;
    }

    public static MembersInjector<AddByInputActivity> create(Provider<QuasaVelRepository> repository, Provider<Toastor> toaster) {
        return new AddByInputActivityInjector(repository, toaster);
    }

    @Override
    public void injectMembers(AddByInputActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(AddByInputActivity instance) {
        // Throws before either field is touched, so a null activity never causes a provider to be
        // queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: repository fills blackNameManager, and toaster fills toastor.
            instance.blackNameManager = repository.get();
            instance.toastor = toaster.get();
        }
    }
}
