package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostProviderFactory implements Factory<BaseFragment2>
{
	private final ActivityModule activityModule;

	public HostProviderFactory(ActivityModule activityModule)
	{
		// Checked only when assertions are enabled; otherwise a null module fails on the first
		// get.
		assert activityModule != null;
		this.activityModule = activityModule;
	}

	@Override
	public BaseFragment2 get()
	{
		return provideHost();
	}

	public BaseFragment2 provideHost()
	{
		// The module returns the fragment it was built with; a null fragment throws a
		// NullPointerException here.
		return Preconditions
				.checkNotNull(activityModule.provideHost(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<BaseFragment2> create(ActivityModule activityModule)
	{
		return new HostProviderFactory(activityModule);
	}
}
