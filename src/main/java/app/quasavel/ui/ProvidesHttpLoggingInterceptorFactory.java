/*
 * Factory that asks NetworkModule for its HttpLoggingInterceptor on every get and caches nothing,
 * so each call gets whatever the module returns.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;
/**
 * Supplies the HttpLoggingInterceptor, which both HTTP client factories take as input.
 */
public final class ProvidesHttpLoggingInterceptorFactory implements Factory {
    private final NetworkModule module;

    public ProvidesHttpLoggingInterceptorFactory(NetworkModule module) {
        // A Java assert only runs when assertions are enabled. Otherwise a null module gets
        // through and fails at the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideHttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        // The interceptor comes from provideHttpLoggingInterceptor; a null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
        return new ProvidesHttpLoggingInterceptorFactory(module);
    }
}
