/*
 * Dagger members injector that sets LocalThemeFragment's repository field from a provider. create
 * wraps the constructor, and injectMembers does the assignment each time it is called.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.theme.LocalThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the themeRepository field of LocalThemeFragment; here that field takes a
 * QuasaVelRepository, not a BelongRepository.
 */
public final class LocalThemeFragmentInjector implements MembersInjector<LocalThemeFragment> {
    private final Provider<QuasaVelRepository> dataManagerProvider;

    public LocalThemeFragmentInjector(
            Provider<QuasaVelRepository> dataManagerProvider) {
        // The assert only runs when assertions are enabled. Otherwise a null provider is stored
        // and later fails with a NullPointerException inside injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<LocalThemeFragment> create(
            Provider<QuasaVelRepository> dataManagerProvider) {
        return new LocalThemeFragmentInjector(
                dataManagerProvider);
    }

    @Override
    public void injectMembers(LocalThemeFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked anew on every call.
        instance.themeRepository = dataManagerProvider.get();
    }
}
