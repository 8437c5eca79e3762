/*
 * Dagger factory that supplies the InjectedActivity from an ActivityModule. get delegates to
 * provideActivity, which calls the module and rejects a null result with a NullPointerException
 * carrying the message shown.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProviderFactory implements Factory<InjectedActivity>
{
	private final ActivityModule activityModule;

	public ActivityProviderFactory(ActivityModule activityModule)
	{
		// Checked only when the JVM runs with assertions enabled.
		assert activityModule != null;
		this.activityModule = activityModule;
	}

	@Override
	public InjectedActivity get()
	{
		return provideActivity();
	}

	public InjectedActivity provideActivity()
	{
		return Preconditions
				.checkNotNull(activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<InjectedActivity> create(ActivityModule activityModule)
	{
		return new ActivityProviderFactory(activityModule);
	}
}
