/*
 * Dagger factory for the InjectedFragment held by an ActivityModule. get delegates to provideHost,
 * which returns the module's fragment on each call and turns a null fragment into a
 * NullPointerException.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostProviderFactory implements Factory<InjectedFragment>
{
	private final ActivityModule activityModule;

	public HostProviderFactory(ActivityModule activityModule)
	{
		// Checked only when the JVM runs with assertions enabled.
		assert activityModule != null;
		this.activityModule = activityModule;
	}

	@Override
	public InjectedFragment get()
	{
		return provideHost();
	}

	public InjectedFragment provideHost()
	{
		return Preconditions
				.checkNotNull(activityModule.provideHost(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<InjectedFragment> create(ActivityModule activityModule)
	{
		return new HostProviderFactory(activityModule);
	}
}
