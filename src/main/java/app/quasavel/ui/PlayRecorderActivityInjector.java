/*
 * Dagger members injector for PlayRecorderActivity. create wraps the constructor, and
 * injectMembers rejects a null activity and then assigns one value from the stored provider.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.recorder.PlayRecorderActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the dataManager field of PlayRecorderActivity from a QuasaVelRepository provider.
 */
public final class PlayRecorderActivityInjector implements MembersInjector<PlayRecorderActivity> {
    private final Provider<QuasaVelRepository> dataManagerProvider;

    public PlayRecorderActivityInjector(
            Provider<QuasaVelRepository> dataManagerProvider) {
        // With assertions off, a null provider passes here and fails at get() inside
        // injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<PlayRecorderActivity> create(
            Provider<QuasaVelRepository> dataManagerProvider) {
        return new PlayRecorderActivityInjector(
                dataManagerProvider);
    }

    @Override
    public void injectMembers(PlayRecorderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call, so whether two injections share one repository
        // depends on its binding.
        instance.dataManager = dataManagerProvider.get();
    }
}
