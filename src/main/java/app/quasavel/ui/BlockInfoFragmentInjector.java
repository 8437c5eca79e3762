/*
 * Dagger members injector for BlockInfoFragment. On each injection it asks both of its providers
 * for a value and assigns them to the fragment's blockRecordManager and toaster fields. Build it
 * with create or the constructor, then call injectMembers once the fragment object exists.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.ui.fragment.BlockInfoFragment;
import com.litesuits.common.assist.Toastor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockInfoFragmentInjector implements MembersInjector<BlockInfoFragment> {
    private final Provider<QuasaVelRepository> storeProvider;

    private final Provider<Toastor> toastorProvider;

    public BlockInfoFragmentInjector(
            Provider<QuasaVelRepository> storeProvider, Provider<Toastor> toastorProvider) {
        // These asserts only run when the JVM has assertions enabled. Without them a null provider
        // is stored, and the failure shows up at the first get() during injection.
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert toastorProvider != null;
        this.toastorProvider = toastorProvider;
    }

    @Override
    public void injectMembers(BlockInfoFragment instance) {
        injectFragment(instance);
    }

    public static MembersInjector<BlockInfoFragment> create(
            Provider<QuasaVelRepository> storeProvider, Provider<Toastor> toastorProvider) {
        return new BlockInfoFragmentInjector(storeProvider, toastorProvider);
    }

    public void injectFragment(BlockInfoFragment instance) {
        // A null fragment is rejected before either field is touched, so injection never leaves a
        // fragment half-filled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.blockRecordManager = storeProvider.get();
        instance.toaster = toastorProvider.get();
    }
}
