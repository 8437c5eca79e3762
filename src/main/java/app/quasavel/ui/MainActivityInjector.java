package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Fills six injected fields of MainActivity from Dagger providers. get() is called on every
 * injection, so whether instances are shared depends on each provider's scope.
 */
public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider<BelongRepository> callManager;

    private final Provider<DeviceInfo> blockManager;

    private final Provider<MainPagerAdapter> recordManager;

    private final Provider<Toastor> toaster;

    private final Provider<QuasaVelRepository> presenter;

    private final Provider<List<String>> blackNames;

    public MainActivityInjector(Provider<BelongRepository> callManager, Provider<DeviceInfo> blockManager, Provider<MainPagerAdapter> recordManager, Provider<Toastor> toaster, Provider<QuasaVelRepository> presenter, Provider<List<String>> blackNames) {
        // assert checks run only when assertions are enabled. Otherwise a null provider surfaces
        // as a NullPointerException inside injectActivity.
        assert callManager != null;
        this.callManager = callManager;
        assert blockManager != null;
        this.blockManager = blockManager;
        assert recordManager != null;
        this.recordManager = recordManager;
        assert toaster != null;
        this.toaster = toaster;
        assert presenter != null;
        this.presenter = presenter;
        assert blackNames != null;
        this.blackNames = blackNames;
    }

    public static MembersInjector<MainActivity> create(Provider<BelongRepository> callManager, Provider<DeviceInfo> blockManager, Provider<MainPagerAdapter> recordManager, Provider<Toastor> toaster, Provider<QuasaVelRepository> presenter, Provider<List<String>> blackNames) {
        return new MainActivityInjector(callManager, blockManager, recordManager, toaster, presenter, blackNames);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: callManager fills belongRepository, blockManager fills appInfo,
            // recordManager fills pagerAdapter, toaster fills toaster, presenter fills appConfig,
            // and blackNames fills mainItems.
            instance.belongRepository = callManager.get();
            instance.appInfo = blockManager.get();
            instance.pagerAdapter = recordManager.get();
            instance.toaster = toaster.get();
            instance.appConfig = presenter.get();
            instance.mainItems = blackNames.get();
        }
    }
}
