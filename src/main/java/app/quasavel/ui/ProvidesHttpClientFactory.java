package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
/**
 * Supplies the primary OkHttpClient, built by the module from an HttpLoggingInterceptor.
 */
public final class ProvidesHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    public ProvidesHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        assert module != null;
        this.module = module;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public Object get() {
        return provideHttpClient();
    }

    public OkHttpClient provideHttpClient() {
        // The interceptor is requested from the provider on every call, then passed straight to
        // the module.
        return Preconditions.checkNotNull(module.provideHttpClient(this.interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        return new ProvidesHttpClientFactory(module, interceptorProvider);
    }
}
