package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.UnHookCallActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills four injected fields of the activity from Dagger providers. get() runs on every injection,
 * so sharing depends on each provider's scope.
 */
public final class UnHookCallActivityInjector implements MembersInjector<UnHookCallActivity> {
    private final Provider<ContactsRepository> settings;

    private final Provider<QuasaVelRepository> presenter;

    private final Provider<BelongRepository> callManager;

    private final Provider<DeviceInfo> blockManager;

    public UnHookCallActivityInjector(Provider<ContactsRepository> settings, Provider<QuasaVelRepository> presenter, Provider<BelongRepository> callManager, Provider<DeviceInfo> blockManager) {
        // assert checks run only when assertions are enabled. Otherwise a null provider surfaces
        // as a NullPointerException during injection.
        assert settings != null;
        this.settings = settings;
        assert presenter != null;
        this.presenter = presenter;
        assert callManager != null;
        this.callManager = callManager;
        assert blockManager != null;
        this.blockManager = blockManager;
    }

    public static MembersInjector<UnHookCallActivity> create(Provider<ContactsRepository> settings, Provider<QuasaVelRepository> presenter, Provider<BelongRepository> callManager, Provider<DeviceInfo> blockManager) {
        return new UnHookCallActivityInjector(settings, presenter, callManager, blockManager);
    }

    @Override
    public void injectMembers(UnHookCallActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(UnHookCallActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: settings fills contactsStore, presenter fills contactsRepository,
            // callManager fills belongRepository, and blockManager fills deviceInfo.
            instance.contactsStore = settings.get();
            instance.contactsRepository = presenter.get();
            instance.belongRepository = callManager.get();
            instance.deviceInfo = blockManager.get();
        }
    }
}
