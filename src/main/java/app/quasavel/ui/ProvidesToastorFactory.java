/*
 * Dagger factory that exposes the Toastor created by NetworkModule.provideToaster and depends on
 * nothing but the module.
 */
package app.quasavel.ui;

import com.litesuits.common.assist.Toastor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesToastorFactory implements Factory {
    private final NetworkModule module;

    public ProvidesToastorFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideToastor();
    }

    public Toastor provideToastor() {
        // The module method is spelled provideToaster. Each get calls it again, and a null result
        // throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideToaster(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Toastor> create(NetworkModule module) {
        return new ProvidesToastorFactory(module);
    }
}
