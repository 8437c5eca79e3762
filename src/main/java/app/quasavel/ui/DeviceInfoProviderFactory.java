/*
 * Dagger factory for DeviceInfo. get delegates to provideDeviceInfo, which calls the AppModule on
 * every request and turns a null result into a NullPointerException.
 */
package app.quasavel.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoProviderFactory implements Factory<DeviceInfo>
{
	private final AppModule module;

	public DeviceInfoProviderFactory(AppModule module)
	{
		// Checked only when the JVM runs with assertions enabled.
		assert module != null;
		this.module = module;
	}

	@Override
	public DeviceInfo get()
	{
		return provideDeviceInfo();
	}

	public DeviceInfo provideDeviceInfo()
	{
		return Preconditions
				.checkNotNull(module.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<DeviceInfo> create(AppModule module)
	{
		return new DeviceInfoProviderFactory(module);
	}
}
