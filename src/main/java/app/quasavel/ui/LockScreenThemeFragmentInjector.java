/*
 * Dagger members injector for LockScreenThemeFragment. create builds it from one provider, and
 * injectMembers writes a value from that provider into the fragment each time it runs.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.theme.LockScreenThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the belongRepository field of LockScreenThemeFragment; here that field takes a
 * BelongRepository.
 */
public final class LockScreenThemeFragmentInjector implements MembersInjector<LockScreenThemeFragment> {
    private final Provider<BelongRepository> themeRepositoryProvider;

    public LockScreenThemeFragmentInjector(
            Provider<BelongRepository> themeRepositoryProvider) {
        // With assertions off, a null provider passes here and fails with a NullPointerException
        // inside injectMembers.
        assert themeRepositoryProvider != null;
        this.themeRepositoryProvider = themeRepositoryProvider;
    }

    public static MembersInjector<LockScreenThemeFragment> create(
            Provider<BelongRepository> themeRepositoryProvider) {
        return new LockScreenThemeFragmentInjector(
                themeRepositoryProvider);
    }

    @Override
    public void injectMembers(LockScreenThemeFragment instance) {
        // A null target fails fast, before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.belongRepository = themeRepositoryProvider.get();
    }
}
