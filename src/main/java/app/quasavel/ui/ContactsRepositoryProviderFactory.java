/*
 * Dagger factory that hands out the ContactsRepository of an AppModule; both get and
 * provideContactsRepository call the module's provider method on every request, so any reuse of
 * one instance is up to the module, and a null result becomes an exception.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactsRepositoryProviderFactory implements Factory<ContactsRepository>
{
	private final AppModule module;

	public ContactsRepositoryProviderFactory(AppModule module)
	{
		// Only checked when assertions are enabled; otherwise a null module fails on the first
		// get.
		assert module != null;
		this.module = module;
	}

	@Override
	public ContactsRepository get()
	{
		return provideContactsRepository();
	}

	public ContactsRepository provideContactsRepository()
	{
		// A null from the module throws a NullPointerException with this message instead of being
		// returned.
		return Preconditions.checkNotNull(module.provideContactsRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<ContactsRepository> create(AppModule module)
	{
		return new ContactsRepositoryProviderFactory(module);
	}
}
