/*
 * Dagger members injector for OnLineThemeFragment. It stores two providers and, on each
 * injectMembers call, asks both for values and writes them into the fragment. create is a static
 * wrapper over the constructor with the same argument order.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.theme.OnLineThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills two fields of OnLineThemeFragment. The QuasaVelRepository provider fills dataManager,
 * and the BelongRepository provider fills belongRepository.
 */
public final class OnLineThemeFragmentInjector implements MembersInjector<OnLineThemeFragment> {
    private final Provider<QuasaVelRepository> dataManagerProvider;
    private final Provider<BelongRepository> themeRepositoryProvider;

    public OnLineThemeFragmentInjector(
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> themeRepositoryProvider) {
        // Each assert checks only when assertions are enabled. Otherwise a null provider fails
        // with a NullPointerException inside injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert themeRepositoryProvider != null;
        this.themeRepositoryProvider = themeRepositoryProvider;
    }

    public static MembersInjector<OnLineThemeFragment> create(
            Provider<QuasaVelRepository> dataManagerProvider,
            Provider<BelongRepository> themeRepositoryProvider) {
        return new OnLineThemeFragmentInjector(
                dataManagerProvider,
                themeRepositoryProvider);
    }

    @Override
    public void injectMembers(OnLineThemeFragment instance) {
        // A null fragment is rejected before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in order, so if the first provider throws, belongRepository stays unset.
        instance.dataManager = dataManagerProvider.get();
        instance.belongRepository = themeRepositoryProvider.get();
    }
}
