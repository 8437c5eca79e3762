package app.quasavel.ui;

import dagger.Provides;

@dagger.Module
public class ActivityModule
{
	private BaseFragment2 fragment;

	public ActivityModule(BaseFragment2 fragment)
	{
		this.fragment = fragment;
	}

	@Provides
	BaseFragment2 provideHost()
	{
		return fragment;
	}

	@Provides
	BaseActivity2 provideActivity()
	{
		// Throws ClassCastException if the fragment's activity is not a BaseActivity2.
		return (BaseActivity2) fragment.getActivity();
	}

}
