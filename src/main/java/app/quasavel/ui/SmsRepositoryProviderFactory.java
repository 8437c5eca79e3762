package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SmsRepositoryProviderFactory implements Factory<SmsRepository>
{
	private final AppModule appModule;

	public SmsRepositoryProviderFactory(AppModule appModule)
	{
		// Only enforced with assertions enabled; a null module otherwise fails when get is first
		// called.
		assert appModule != null;
		this.appModule = appModule;
	}

	@Override
	public SmsRepository get()
	{
		return provideSmsRepository();
	}

	public SmsRepository provideSmsRepository()
	{
		// Asks the module on every call; a null result throws a NullPointerException with this
		// message.
		return Preconditions
				.checkNotNull(appModule.provideSmsRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<SmsRepository> create(AppModule appModule)
	{
		return new SmsRepositoryProviderFactory(appModule);
	}
}
