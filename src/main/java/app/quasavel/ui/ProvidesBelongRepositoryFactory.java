/*
 * Dagger factory that builds a BelongRepository by taking one instance from each of four API
 * providers and passing them to NetworkModule.provideBelongRepository. A component obtains it
 * through create. Both get and provideBelongRepository call the module anew on every call, so any
 * single-instance behaviour comes from scoping around this factory.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesBelongRepositoryFactory implements Factory {
    private final NetworkModule module;
    private final Provider<SearchApi> searchApiProvider;
    private final Provider<TelNumberApi> telNumberApiProvider;
    private final Provider<SearchApiBackup> searchApiBackupProvider;
    private final Provider<ThemeListApi> themeListApiProvider;

    public ProvidesBelongRepositoryFactory(NetworkModule module, Provider<SearchApi> searchApiProvider, Provider<TelNumberApi> telNumberApiProvider, Provider<SearchApiBackup> searchApiBackupProvider, Provider<ThemeListApi> themeListApiProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails with a NullPointerException at the first get.
        assert module != null;
        this.module = module;
        assert searchApiProvider != null;
        this.searchApiProvider = searchApiProvider;
        assert telNumberApiProvider != null;
        this.telNumberApiProvider = telNumberApiProvider;
        assert searchApiBackupProvider != null;
        this.searchApiBackupProvider = searchApiBackupProvider;
        assert themeListApiProvider != null;
        this.themeListApiProvider = themeListApiProvider;
    }

    @Override
    public Object get() {
        return provideBelongRepository();
    }

    public BelongRepository provideBelongRepository() {
        // Java evaluates the arguments left to right, so the four providers are queried in field
        // order before the module runs. A null result is turned into a NullPointerException
        // carrying the message below.
        return Preconditions.checkNotNull(module.provideBelongRepository(this.searchApiProvider.get(), this.telNumberApiProvider.get(), this.searchApiBackupProvider.get(), this.themeListApiProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw Factory is returned as Factory<BelongRepository> by unchecked conversion; its values
     * are BelongRepository because get delegates to provideBelongRepository.
     */
    public static Factory<BelongRepository> create(NetworkModule module, Provider<SearchApi> searchApiProvider, Provider<TelNumberApi> telNumberApiProvider, Provider<SearchApiBackup> searchApiBackupProvider, Provider<ThemeListApi> themeListApiProvider) {
        return new ProvidesBelongRepositoryFactory(module, searchApiProvider, telNumberApiProvider, searchApiBackupProvider, themeListApiProvider);
    }
}
