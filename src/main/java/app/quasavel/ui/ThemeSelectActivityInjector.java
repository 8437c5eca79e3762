/*
 * Dagger members injector that fills ThemeSelectActivity's pagerAdapter from a ThemePagerAdapter
 * provider; create wraps the constructor.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeSelectActivityInjector implements MembersInjector<ThemeSelectActivity> {
    private final Provider<ThemePagerAdapter> themePagerAdapterProvider;
    public ThemeSelectActivityInjector(
            Provider<ThemePagerAdapter> themePagerAdapterProvider) {
        // Unless assertions are enabled, a null provider passes here and fails inside
        // injectMembers.
        assert themePagerAdapterProvider != null;
        this.themePagerAdapterProvider = themePagerAdapterProvider;
    }

    public static MembersInjector<ThemeSelectActivity> create(
            Provider<ThemePagerAdapter> themePagerAdapterProvider) {
        return new ThemeSelectActivityInjector(
                themePagerAdapterProvider);
    }

    @Override
    public void injectMembers(ThemeSelectActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // When the provider is ThemePagerAdapterFactory, each injection receives a newly built
        // adapter.
        instance.pagerAdapter = themePagerAdapterProvider.get();
    }
}
