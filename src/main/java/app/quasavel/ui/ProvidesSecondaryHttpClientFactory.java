package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Same inputs as ProvidesHttpClientFactory, but routed to provideSecondaryHttpClient, so both
 * clients can exist side by side.
 */
public final class ProvidesSecondaryHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<ApiConfig> apiConfigProvider;

    public ProvidesSecondaryHttpClientFactory(NetworkModule module, Provider<ApiConfig> apiConfigProvider) {
        assert module != null;
        this.module = module;
        assert apiConfigProvider != null;
        this.apiConfigProvider = apiConfigProvider;
    }

    @Override
    public Object get() {
        return provideSecondaryHttpClient();
    }

    public HttpClient provideSecondaryHttpClient() {
        // A null client from the module throws NullPointerException rather than being injected.
        return Preconditions.checkNotNull(module.provideSecondaryHttpClient(this.apiConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HttpClient> create(NetworkModule module, Provider<ApiConfig> apiConfigProvider) {
        return new ProvidesSecondaryHttpClientFactory(module, apiConfigProvider);
    }
}
