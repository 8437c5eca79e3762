/*
 * Dagger factory that asks NetworkModule.provideSearchApi for a SearchApi, feeding it the current
 * value of each of its four providers. get and provideSearchApi share one path, and neither
 * caches, so one instance per component depends on scoping applied outside this class.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
/**
 * Supplies SearchApi from an OkHttpClient, the base-URL string, a Gson converter and an RxJava call
 * adapter.
 */
public final class ProvidesSearchApiFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    /**
     * This unqualified String provider is where the base URL enters; ProvidesStringFactory
     * supplies one from NetworkModule.provideBaseUrl.
     */
    private final Provider<String> baseUrlProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

    public ProvidesSearchApiFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        // Each assert runs only when assertions are enabled, so in a normal run a null provider is
        // caught later, at get.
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
        return provideSearchApi();
    }

    public SearchApi provideSearchApi() {
        // The arguments are evaluated in order: client, URL, converter, call adapter. A null
        // SearchApi from the module throws a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(module.provideSearchApi(this.httpClientProvider.get(), this.baseUrlProvider.get(), this.gsonConverterFactoryProvider.get(), this.rxJavaCallAdapterFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw factory is returned as Factory<SearchApi> by unchecked conversion.
     */
    public static Factory<SearchApi> create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        return new ProvidesSearchApiFactory(module, httpClientProvider, baseUrlProvider, gsonConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
    }
}
