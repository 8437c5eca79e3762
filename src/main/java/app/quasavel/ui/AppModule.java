/*
 * Dagger module that gives one application object, stored at construction, to injection points
 * asking for a Context qualified "AppContext" and to four types built from that same object. Each
 * @Singleton binding is created at most once per component that installs this module.
 */
package app.quasavel.ui;

import android.content.Context;

import com.lantevel.quasavel.QuasaVelApplication;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final QuasaVelApplication application;

    public AppModule(QuasaVelApplication app) {
        this.application = app;
    }

    @Provides
    @Singleton
    @Named("AppContext")
    Context provideAppContext() {
        return this.application;
    }

    @Provides
    @Singleton
    ContactsRepository provideContactsRepository() {
        return new ContactsRepository(this.application);
    }

    @Provides
    @Singleton
    SmsRepository provideSmsRepository() {
        return new SmsRepository(this.application);
    }

    @Provides
    @Singleton
    QuasaVelRepository provideQuasaVelRepository() {
        return new QuasaVelRepository(this.application);
    }

    @Provides
    @Singleton
    DeviceInfo provideDeviceInfo() {
        return new DeviceInfo(this.application);
    }
}
