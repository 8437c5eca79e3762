package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity's four injected fields from Dagger providers. get() runs on every injection,
 * so sharing depends on each provider's scope.
 */
public final class ContactDetailActivityInjector implements MembersInjector<ContactDetailActivity> {
    private final Provider<Toastor> toaster;

    private final Provider<ContactsRepository> settings;

    private final Provider<QuasaVelRepository> presenter;

    private final Provider<BelongRepository> callManager;

    public ContactDetailActivityInjector(Provider<Toastor> toaster, Provider<ContactsRepository> settings, Provider<QuasaVelRepository> presenter, Provider<BelongRepository> callManager) {
        // assert checks run only when assertions are enabled. Otherwise a null provider surfaces
        // as a NullPointerException during injection.
        assert toaster != null;
        this.toaster = toaster;
        assert settings != null;
        this.settings = settings;
        assert presenter != null;
        this.presenter = presenter;
        assert callManager != null;
        this.callManager = callManager;
    }

    public static MembersInjector<ContactDetailActivity> create(Provider<Toastor> toaster, Provider<ContactsRepository> settings, Provider<QuasaVelRepository> presenter, Provider<BelongRepository> callManager) {
        return new ContactDetailActivityInjector(toaster, settings, presenter, callManager);
    }

    @Override
    public void injectMembers(ContactDetailActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(ContactDetailActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: toaster fills toaster, settings fills contactLoader, presenter fills
            // phoneDataService, and callManager fills belongRepository.
            instance.toaster = toaster.get();
            instance.contactLoader = settings.get();
            instance.phoneDataService = presenter.get();
            instance.belongRepository = callManager.get();
        }
    }
}
