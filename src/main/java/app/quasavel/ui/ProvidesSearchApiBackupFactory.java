/*
 * Dagger factory wrapping NetworkModule.provideSearchApiBackup. Each get pulls the client, URL
 * string, Gson converter factory and RxJava call adapter factory from its providers and passes
 * them to the module. Nothing is cached here, so repeated calls build a new SearchApiBackup unless
 * the component wraps this factory in a scoped provider.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
/**
 * Supplies SearchApiBackup from the same four inputs as SearchApi; which OkHttpClient and base URL
 * it receives depends only on the providers passed to create().
 */
public final class ProvidesSearchApiBackupFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    /**
     * This is an unqualified Provider<String>, and ProvidesStringFactory in this package yields
     * one backed by NetworkModule.provideBaseUrl.
     */
    private final Provider<String> baseUrlProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

    public ProvidesSearchApiBackupFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        // These asserts check only with assertions enabled; otherwise a null provider surfaces as
        // a NullPointerException on the first get.
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
        assert gsonConverterFactoryProvider != null;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        assert rxJavaCallAdapterFactoryProvider != null;
        this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
    }

    @Override
    public Object get() {
        return provideSearchApiBackup();
    }

    public SearchApiBackup provideSearchApiBackup() {
        // The providers are queried left to right, in field order. If one throws, the later ones
        // and the module are never reached. A null SearchApiBackup raises a NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(module.provideSearchApiBackup(this.httpClientProvider.get(), this.baseUrlProvider.get(), this.gsonConverterFactoryProvider.get(), this.rxJavaCallAdapterFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw factory is handed back as Factory<SearchApiBackup> through an unchecked conversion.
     */
    public static Factory<SearchApiBackup> create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        return new ProvidesSearchApiBackupFactory(module, httpClientProvider, baseUrlProvider, gsonConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
    }
}
