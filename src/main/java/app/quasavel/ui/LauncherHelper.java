/*
 * Finds the package of the default home activity, and the authority of a content provider guarded
 * by a given permission. The authority for the launcher settings permission is cached in a static
 * field shared by all callers.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public final class LauncherHelper {
	public static String getDefaultLauncherPackage(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// With no default launcher chosen, this resolves to the system resolver in package
		// "android", which the check below turns into "".
		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, 0);
		String result = "";
		if (res != null) {
			if (res.activityInfo != null) {
				if (res.activityInfo.packageName.equals("android")) {
					// no default launcher set
				} else {
					result = res.activityInfo.packageName;
				}
			}
		}
		return result;
	}

	private static String launcherAuthority = null;

	/**
	 * Caches the authority in launcherAuthority. Only a non-empty result is cached, so an empty one
	 * rescans every installed package on each call.
	 */
	public static String getCachedLauncherAuthority(Context context) {
		// The cache is static, so the first non-empty authority serves every later caller,
		// whatever context they pass.
		if (TextUtils.isEmpty(launcherAuthority))
			launcherAuthority = findProviderAuthority(context,
					"com.android.launcher.permission.READ_SETTINGS");
		return launcherAuthority;
	}

	/**
	 * 根据permission找到对应provider的authority
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	public static String findProviderAuthority(Context context,
			String permission) {
		try {
			if (TextUtils.isEmpty(permission)) {
				return "";
			} else {
				List<PackageInfo> packinfos = context.getPackageManager()
						.getInstalledPackages(PackageManager.GET_PROVIDERS);
				if (packinfos == null) {
					return "";
				} else {
					// Returns the first provider, in the package manager's order, whose read or
					// write permission equals the given one. An empty permission, a null list, no
					// match or any exception all give "".
					for (PackageInfo packinfo : packinfos) {
						ProviderInfo[] providerInfos = packinfo.providers;
						if (providerInfos != null) {
							for (ProviderInfo providerInfo : providerInfos) {
								if (permission.equals(providerInfo.readPermission)
										|| permission
												.equals(providerInfo.writePermission)) {
									return providerInfo.authority;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
