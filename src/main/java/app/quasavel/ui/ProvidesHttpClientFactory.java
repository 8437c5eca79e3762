package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
/**
 * Supplies the primary HttpClient, built by the module from an ApiConfig.
 */
public final class ProvidesHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> apiConfigProvider;

    public ProvidesHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> apiConfigProvider) {
        assert module != null;
        this.module = module;
        assert apiConfigProvider != null;
        this.apiConfigProvider = apiConfigProvider;
    }

    @Override
    public Object get() {
        return provideHttpClient();
    }

    public OkHttpClient provideHttpClient() {
        // A new ApiConfig is requested from the provider on every call, then passed straight to
        // the module.
        return Preconditions.checkNotNull(module.provideHttpClient(this.apiConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<HttpLoggingInterceptor> apiConfigProvider) {
        return new ProvidesHttpClientFactory(module, apiConfigProvider);
    }
}
