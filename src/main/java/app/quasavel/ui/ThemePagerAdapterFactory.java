/*
 * Dagger factory for ThemePagerAdapter. Each get() builds a new adapter from the current
 * FragmentManager and fragment-list providers, runs the members injector on it, and returns that
 * same instance. create is a static wrapper over the constructor.
 */
package app.quasavel.ui;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class ThemePagerAdapterFactory implements Factory<ThemePagerAdapter> {
    private final MembersInjector<ThemePagerAdapter> themePagerAdapterInjector;
    private final Provider<FragmentManager> fragmentManagerProvider;
    private final Provider<List<InjectedFragment>> themeFragmentsProvider;

    public ThemePagerAdapterFactory(
            MembersInjector<ThemePagerAdapter> themePagerAdapterInjector,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<List<InjectedFragment>> themeFragmentsProvider) {
        // Unless assertions are enabled, a null argument is stored and only fails when get() uses
        // it.
        assert themePagerAdapterInjector != null;
        this.themePagerAdapterInjector = themePagerAdapterInjector;
        assert fragmentManagerProvider != null;
        this.fragmentManagerProvider = fragmentManagerProvider;
        assert themeFragmentsProvider != null;
        this.themeFragmentsProvider = themeFragmentsProvider;
    }

    @Override
    public ThemePagerAdapter get() {
        // Constructor injection comes first and field injection second, so injected members are
        // set after the constructor has run. Every call yields a separate adapter holding whatever
        // list the provider returns at that moment.
        return MembersInjectors.injectMembers(
                themePagerAdapterInjector,
                new ThemePagerAdapter(
                        fragmentManagerProvider.get(),
                        themeFragmentsProvider.get()));
    }

    public static Factory<ThemePagerAdapter> create(
            MembersInjector<ThemePagerAdapter> themePagerAdapterInjector,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<List<InjectedFragment>> themeFragmentsProvider) {
        return new ThemePagerAdapterFactory(
                themePagerAdapterInjector,
                fragmentManagerProvider,
                themeFragmentsProvider);
    }
}
