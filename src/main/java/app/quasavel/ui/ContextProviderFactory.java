/*
 * Dagger factory for the Context. get delegates to provideContext, which asks
 * AppModule.provideAppContext on each call and turns a null result into a NullPointerException
 * through Preconditions.checkNotNull.
 */
package app.quasavel.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Factory<Context>
{
	private final AppModule appModule;

	public ContextProviderFactory(AppModule appModule)
	{
		// Checked only when the JVM runs with assertions enabled.
		assert appModule != null;
		this.appModule = appModule;
	}

	@Override
	public Context get()
	{
		return provideContext();
	}

	public Context provideContext()
	{
		return Preconditions
				.checkNotNull(appModule.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Context> create(AppModule appModule)
	{
		return new ContextProviderFactory(appModule);
	}
}
