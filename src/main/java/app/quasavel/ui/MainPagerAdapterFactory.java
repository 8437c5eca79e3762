/*
 * Dagger factory for MainPagerAdapter. get pulls the fragment manager and both named lists from
 * their providers and calls the constructor. It then runs the members injector on the new object
 * before returning it. Every get builds a new adapter; nothing is cached here.
 */
package app.quasavel.ui;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class MainPagerAdapterFactory
        implements Factory<MainPagerAdapter> {
    private final MembersInjector<MainPagerAdapter> membersInjector;

    private final Provider<FragmentManager> fragmentManagerProvider;

    private final Provider<List<InjectedFragment>> fragmentsProvider;

    private final Provider<List<String>> titlesProvider;

    public MainPagerAdapterFactory(
            MembersInjector<MainPagerAdapter> membersInjector,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<List<InjectedFragment>> fragmentsProvider,
            Provider<List<String>> titlesProvider) {
        // These asserts only check anything when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert fragmentManagerProvider != null;
        this.fragmentManagerProvider = fragmentManagerProvider;
        assert fragmentsProvider != null;
        this.fragmentsProvider = fragmentsProvider;
        assert titlesProvider != null;
        this.titlesProvider = titlesProvider;
    }

    @Override
    public MainPagerAdapter get() {
        return createInstance();
    }

    public MainPagerAdapter createInstance() {
        // Constructor injection happens first, then membersInjector injects fields and methods.
        // MembersInjectors.injectMembers hands back the same instance it was given.
        return MembersInjectors.injectMembers(
                membersInjector,
                new MainPagerAdapter(
                        fragmentManagerProvider.get(), fragmentsProvider.get(), titlesProvider.get()));
    }

    /**
     * Does the same as the constructor but returns the result typed as Factory.
     */
    public static Factory<MainPagerAdapter> create(
            MembersInjector<MainPagerAdapter> membersInjector,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<List<InjectedFragment>> fragmentsProvider,
            Provider<List<String>> titlesProvider) {
        return new MainPagerAdapterFactory(
                membersInjector, fragmentManagerProvider, fragmentsProvider, titlesProvider);
    }
}
