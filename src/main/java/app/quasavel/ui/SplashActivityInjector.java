/*
 * Injects a single QuasaVelRepository from its provider into a SplashActivity's presenter field.
 * create builds the injector, and injectMembers goes through injectActivity, which rejects a null
 * activity.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.SplashActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityInjector implements MembersInjector<SplashActivity> {
    private final Provider<QuasaVelRepository> presenter;

    public SplashActivityInjector(Provider<QuasaVelRepository> presenter) {
        // Checked only when assertions are enabled; otherwise a null provider fails at get().
        assert presenter != null;
        this.presenter = presenter;
    }

    public static MembersInjector<SplashActivity> create(Provider<QuasaVelRepository> presenter) {
        return new SplashActivityInjector(presenter);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenter.get();
        }
    }
}
