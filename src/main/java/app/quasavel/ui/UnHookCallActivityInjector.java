/*
 * Supplies an UnHookCallActivity with four dependencies from providers. create passes them to the
 * constructor unchanged, and injectMembers delegates to injectActivity. That method does a null
 * check, then one get() per provider per injection, writing each result to a public field.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.activity.UnHookCallActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnHookCallActivityInjector implements MembersInjector<UnHookCallActivity> {
    private final Provider<ContactsRepository> contactsRepository;

    private final Provider<QuasaVelRepository> blockRepository;

    private final Provider<BelongRepository> belongRepository;

    private final Provider<DeviceInfo> deviceInfo;

    public UnHookCallActivityInjector(Provider<ContactsRepository> contactsRepository, Provider<QuasaVelRepository> blockRepository, Provider<BelongRepository> belongRepository, Provider<DeviceInfo> deviceInfo) {
        // The asserts are active only under -ea; otherwise a null provider is stored, and the
        // failure waits for injectActivity.
        assert contactsRepository != null;
        this.contactsRepository = contactsRepository;
        assert blockRepository != null;
        this.blockRepository = blockRepository;
        assert belongRepository != null;
        this.belongRepository = belongRepository;
        assert deviceInfo != null;
        this.deviceInfo = deviceInfo;
    }

    public static MembersInjector<UnHookCallActivity> create(Provider<ContactsRepository> contactsRepository, Provider<QuasaVelRepository> blockRepository, Provider<BelongRepository> belongRepository, Provider<DeviceInfo> deviceInfo) {
        return new UnHookCallActivityInjector(contactsRepository, blockRepository, belongRepository, deviceInfo);
    }

    @Override
    public void injectMembers(UnHookCallActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(UnHookCallActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Pairing: contactsRepository fills contactsStore, blockRepository fills
            // blockRepository, belongRepository fills belongRepository, and deviceInfo fills
            // deviceInfo.
            instance.contactsStore = contactsRepository.get();
            instance.blockRepository = blockRepository.get();
            instance.belongRepository = belongRepository.get();
            instance.deviceInfo = deviceInfo.get();
        }
    }
}
