/*
 * Dagger factory for QuasaVelRepository. get delegates to provideQuasaVelRepository, which calls
 * the AppModule on each request and turns a null repository into a NullPointerException.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuasaVelRepositoryProviderFactory implements Factory<QuasaVelRepository>
{
	private final AppModule module;

	public QuasaVelRepositoryProviderFactory(AppModule module)
	{
		// Checked only when the JVM runs with assertions enabled.
		assert module != null;
		this.module = module;
	}

	@Override
	public QuasaVelRepository get()
	{
		return provideQuasaVelRepository();
	}

	public QuasaVelRepository provideQuasaVelRepository()
	{
		return Preconditions
				.checkNotNull(module.provideQuasaVelRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<QuasaVelRepository> create(AppModule module)
	{
		return new QuasaVelRepositoryProviderFactory(module);
	}
}
