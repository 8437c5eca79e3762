/*
 * Dagger factory that builds a ThemeListApi through NetworkModule.provideThemeListApi. Unlike the
 * search and phone-number factories it takes no base URL provider: only an OkHttpClient, a Gson
 * converter factory and an RxJava call adapter factory. Each get calls the module again.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
public final class ProvidesThemeListApiFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

    /**
     * These asserts only take effect with assertions enabled.
     */
    public ProvidesThemeListApiFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert gsonConverterFactoryProvider != null;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        assert rxJavaCallAdapterFactoryProvider != null;
        this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
    }

    @Override
    public Object get() {
        return provideThemeListApi();
    }

    public ThemeListApi provideThemeListApi() {
        // The three providers are read in field order before the module runs. A null ThemeListApi
        // throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideThemeListApi(this.httpClientProvider.get(), this.gsonConverterFactoryProvider.get(), this.rxJavaCallAdapterFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw factory is returned as Factory<ThemeListApi> by unchecked conversion.
     */
    public static Factory<ThemeListApi> create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
        return new ProvidesThemeListApiFactory(module, httpClientProvider, gsonConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
    }
}
