package ru.garvefen.mobilebanksdk.settings;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

/**
 * Resolves settings from application.properties. When 'app.settings' is 'runtime', values saved
 * through SharedPreferencesHelper take precedence over the file.
 */
public class ApplicationPropertiesHelper {

	/**
	 * Caches whether the resolved host is "fake". Null means it has not been computed yet, and
	 * refresh() resets it to null.
	 */
	private static Boolean isFakeMode;

	public static void refresh() {
		ApplicationPropertiesProvider.refresh();
		// Cleared after the reload so the next isFakeMode() call compares against the reloaded
		// host.
		isFakeMode = null;
	}

	public static boolean isFakeMode() {
		if (isFakeMode == null) {
			isFakeMode = "fake".equals(getHost());
		}
		// Runtime availability is checked on every call, so fake mode is off whenever runtime
		// settings are off, even if the file host is "fake".
		return isRuntimeSettingsAvailable() && isFakeMode;
	}

	/**
	 * Provides network protocol specification revision. If runtime spec
	 * revision was set it returns it, but if runtime settings are disabled or
	 * the value was not set it returns value from string resources
	 * 
	 * @return specification revision
	 */
	public static String getSpecRevision() {
		if (isRuntimeSettingsAvailable()) {
			String runtimeRevision = SharedPreferencesHelper.getProtocolRevision();
			if (!runtimeRevision.isEmpty()) {
				return runtimeRevision;
			}
		}

		return BaseBankApplication.getContext().getString(R.string.network_protocol_spec_revision);

	}

	/**
	 * Check if runtime settings are available
	 * 
	 * @return true if in application.properties 'app.settings' is set to
	 *         'runtime', false otherwise
	 */
	public static boolean isRuntimeSettingsAvailable() {
		return "runtime".equals(ApplicationPropertiesProvider.getRuntimeSettings());
	}

	/**
	 * Provide host. Returns runtime value if possible
	 * 
	 * @return host name
	 */
	public static String getHost() {
		if (isRuntimeSettingsAvailable()) {
			String host = SharedPreferencesHelper.getHost();
			// The fake-mode flag is checked first, so it wins over any stored host.
			if (SharedPreferencesHelper.isFakeModeEnabled()) {
				return "fake";
			}
			// An empty stored host counts as unset and falls through to the file value.
			if (!host.isEmpty()) {
				return host;
			}
		}
		return ApplicationPropertiesProvider.getHost();
	}

	/**
	 * Provides network protocol from application.properties
	 * 
	 * @return protocol name
	 */
	public static String getProtocol() {
		return ApplicationPropertiesProvider.getProtocol();
	}

	public static String getCertificateWhiteListTimeout() {
		return ApplicationPropertiesProvider.getCertificateWhiteListTimeout();
	}

	public static String getCertificateBlackListTimeout() {
		return ApplicationPropertiesProvider.getCertificateBlackListTimeout();
	}
}
