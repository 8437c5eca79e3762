/*
 * Dagger factory that exposes the RxJavaCallAdapterFactory built by NetworkModule.provideRxFactory
 * and needs no other inputs. Each get makes a fresh module call.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class ProvidesRxJavaCallAdapterFactory implements Factory {
    private final NetworkModule module;

    public ProvidesRxJavaCallAdapterFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideRxJavaCallAdapterFactory();
    }

    public RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        // A null from the module becomes a NullPointerException with the message below instead of
        // reaching callers.
        return Preconditions.checkNotNull(module.provideRxFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxJavaCallAdapterFactory> create(NetworkModule module) {
        return new ProvidesRxJavaCallAdapterFactory(module);
    }
}
