package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppSettingsProviderFactory implements Factory<AppSettings>
{
	private final AppModule module;

	public AppSettingsProviderFactory(AppModule module)
	{
		// Only checked when assertions are enabled; otherwise a null module fails on the first
		// get.
		assert module != null;
		this.module = module;
	}

	@Override
	public AppSettings get()
	{
		return provideAppSettings();
	}

	public AppSettings provideAppSettings()
	{
		// A null from the module throws a NullPointerException with this message instead of being
		// returned.
		return Preconditions.checkNotNull(module.provideAppSettings(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<AppSettings> create(AppModule module)
	{
		return new AppSettingsProviderFactory(module);
	}
}
