/*
 * Exposes the application-wide bindings as getters so dependent components can forward to them,
 * and injects BlockCallService directly.
 */
package app.quasavel.ui;

import android.content.Context;

import com.lantevel.quasavel.ui.service.BlockCallService;
import com.litesuits.common.assist.Toastor;

import javax.inject.Named;

/**
 * The application-wide component: the singletons of AppModule and NetworkModule, which the
 * activity, fragment and service components take from here.
 */
public interface AppComponent {
    void inject(BlockCallService service);

    @Named("AppContext")
    Context getAppContext();

    Toastor getToastor();

    ContactsRepository getContactsRepository();

    SmsRepository getSmsRepository();

    QuasaVelRepository getQuasaVelRepository();

    DeviceInfo getDeviceInfo();

    BelongRepository getBelongRepository();
}
