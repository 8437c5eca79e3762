package app.quasavel.ui;

import dagger.Provides;

@dagger.Module
public class ActivityModule
{
	private InjectedFragment fragment;

	public ActivityModule(InjectedFragment fragment)
	{
		this.fragment = fragment;
	}

	@Provides
	InjectedFragment provideHost()
	{
		return fragment;
	}

	@Provides
	InjectedActivity provideActivity()
	{
		// Throws ClassCastException if the fragment's activity is not a InjectedActivity.
		return (InjectedActivity) fragment.getActivity();
	}

}
