/*
 * Serves settings from application.properties through static getters, each of which reads one key.
 * The first getter call builds one PropertiesProvider over that file and caches it, and refresh
 * re-reads the file into that same cached instance.
 */
package ru.garvefen.mobilebanksdk.settings;

import android.content.Context;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class ApplicationPropertiesProvider extends PropertiesProvider {
	private static final String PROPERTIES_FILE_NAME = "application.properties";
	/**
	 * Shared by every static getter in this class; it stays null until getPropertiesProvider first
	 * runs.
	 */
	private static PropertiesProvider propertiesProvider;

	public ApplicationPropertiesProvider(Context context, String s) {
		super(context, s);
	}

	private static PropertiesProvider getPropertiesProvider() {
		// Lazy creation means the file is first read on the first getter or refresh call, not when
		// the class loads.
		if (propertiesProvider == null) {
			propertiesProvider = new PropertiesProvider(BaseBankApplication.getApp(), PROPERTIES_FILE_NAME);
		}
		return propertiesProvider;
	}


	/**
	 * Reuses the cached provider rather than building a new one, so later getters read from the
	 * instance that was just re-read.
	 */
	public static void refresh() {
		getPropertiesProvider().readProperties(BaseBankApplication.getApp(), PROPERTIES_FILE_NAME);
	}

	public static String getHost() {
		return getPropertiesProvider().getSetting("network.host");
	}

    public static String getProtocol() {
        return getPropertiesProvider().getSetting("network.protocol");
    }

	public static String getCertificateWhiteListTimeout() {
		return getPropertiesProvider().getSetting("certificate.timeout.whitelist");
	}

	public static String getCertificateBlackListTimeout() {
		return getPropertiesProvider().getSetting("certificate.timeout.blacklist");
	}

	/**
	 * Shows which settings source is used.
	 * runtime - user settings will be used,
	 * otherwise application.properties will be used
	 * @return value of 'app.settings'
	 */
	public static String getRuntimeSettings() {
		return getPropertiesProvider().getSetting("app.settings");
	}


}
