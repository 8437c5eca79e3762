package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the primary HttpClient, built by the module from an ApiConfig.
 */
public final class ProvidesHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<ApiConfig> apiConfigProvider;

    public ProvidesHttpClientFactory(NetworkModule module, Provider<ApiConfig> apiConfigProvider) {
        assert module != null;
        this.module = module;
        assert apiConfigProvider != null;
        this.apiConfigProvider = apiConfigProvider;
    }

    @Override
    public Object get() {
        return provideHttpClient();
    }

    public HttpClient provideHttpClient() {
        // A new ApiConfig is requested from the provider on every call, then passed straight to
        // the module.
        return Preconditions.checkNotNull(module.provideHttpClient(this.apiConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HttpClient> create(NetworkModule module, Provider<ApiConfig> apiConfigProvider) {
        return new ProvidesHttpClientFactory(module, apiConfigProvider);
    }
}
