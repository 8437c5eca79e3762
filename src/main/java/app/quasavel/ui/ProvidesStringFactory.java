/*
 * Dagger factory that supplies the base URL string from NetworkModule.provideBaseUrl. Unlike its
 * siblings it is typed Factory<String>, so get returns String directly.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesStringFactory implements Factory<String> {
    private final NetworkModule module;

    public ProvidesStringFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public String get() {
        // A null URL throws a NullPointerException here, before any API factory receives it.
        return Preconditions.checkNotNull(module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetworkModule module) {
        return new ProvidesStringFactory(module);
    }
}
