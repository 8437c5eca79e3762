/*
 * Injects six dependencies into MainActivity from providers, including a string list and a pager
 * adapter. create mirrors the constructor's argument order, and injectMembers forwards to
 * injectActivity. injectActivity takes one value from each provider per injection and writes it to
 * a public field of the activity.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider<BelongRepository> belongRepository;

    private final Provider<DeviceInfo> appInfo;

    private final Provider<MainPagerAdapter> pagerAdapter;

    private final Provider<Toastor> toaster;

    private final Provider<QuasaVelRepository> presenter;

    private final Provider<List<String>> mainItems;

    public MainActivityInjector(Provider<BelongRepository> belongRepository, Provider<DeviceInfo> appInfo, Provider<MainPagerAdapter> pagerAdapter, Provider<Toastor> toaster, Provider<QuasaVelRepository> presenter, Provider<List<String>> mainItems) {
        // With assertions disabled these checks vanish, and a null provider then throws only when
        // injectActivity calls get().
        assert belongRepository != null;
        this.belongRepository = belongRepository;
        assert appInfo != null;
        this.appInfo = appInfo;
        assert pagerAdapter != null;
        this.pagerAdapter = pagerAdapter;
        assert toaster != null;
        this.toaster = toaster;
        assert presenter != null;
        this.presenter = presenter;
        assert mainItems != null;
        this.mainItems = mainItems;
    }

    public static MembersInjector<MainActivity> create(Provider<BelongRepository> belongRepository, Provider<DeviceInfo> appInfo, Provider<MainPagerAdapter> pagerAdapter, Provider<Toastor> toaster, Provider<QuasaVelRepository> presenter, Provider<List<String>> mainItems) {
        return new MainActivityInjector(belongRepository, appInfo, pagerAdapter, toaster, presenter, mainItems);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: belongRepository fills belongRepository, appInfo fills appInfo,
            // pagerAdapter fills pagerAdapter, toaster fills toaster, presenter fills appConfig,
            // and mainItems fills mainItems.
            instance.belongRepository = belongRepository.get();
            instance.appInfo = appInfo.get();
            instance.pagerAdapter = pagerAdapter.get();
            instance.toaster = toaster.get();
            instance.appConfig = presenter.get();
            instance.mainItems = mainItems.get();
        }
    }
}
