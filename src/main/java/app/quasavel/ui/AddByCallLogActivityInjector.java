package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.AddByCallLogActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity's injected fields from Dagger providers. get() is called on every injection,
 * so whether instances are shared depends on each provider's scope.
 */
public final class AddByCallLogActivityInjector implements MembersInjector<AddByCallLogActivity> {
    private final Provider<QuasaVelRepository> presenter;

    private final Provider<ContactsRepository> settings;

    private final Provider<Toastor> toaster;

    public AddByCallLogActivityInjector(Provider<QuasaVelRepository> presenter, Provider<ContactsRepository> settings, Provider<Toastor> toaster) {
        // assert checks run only when assertions are enabled. Otherwise a null provider first
        // shows up as a NullPointerException in injectActivity.
        assert presenter != null;
        this.presenter = presenter;
        assert settings != null;
        this.settings = settings;
        assert toaster != null;
        this.toaster = toaster;
    }

    public static MembersInjector<AddByCallLogActivity> create(Provider<QuasaVelRepository> presenter, Provider<ContactsRepository> settings, Provider<Toastor> toaster) {
        return new AddByCallLogActivityInjector(presenter, settings, toaster);
    }

    @Override
    public void injectMembers(AddByCallLogActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(AddByCallLogActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: presenter fills blackNameManager, settings fills callLogManager, toaster
            // fills toaster.
            instance.blackNameManager = presenter.get();
            instance.callLogManager = settings.get();
            instance.toaster = toaster.get();
        }
    }
}
