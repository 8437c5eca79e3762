/*
 * Dagger factory for a second OkHttpClient. It pulls an HttpLoggingInterceptor from its provider
 * and passes it to NetworkModule.provideSecondaryHttpClient. ProvidesHttpClientFactory takes the
 * same input but calls a different module method, so the module decides how the two clients
 * differ.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
public final class ProvidesSecondaryHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    public ProvidesSecondaryHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        assert module != null;
        this.module = module;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public Object get() {
        return provideSecondaryHttpClient();
    }

    public OkHttpClient provideSecondaryHttpClient() {
        // The interceptor is requested and the module called on every get. A null client throws a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideSecondaryHttpClient(this.interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        return new ProvidesSecondaryHttpClientFactory(module, interceptorProvider);
    }
}
