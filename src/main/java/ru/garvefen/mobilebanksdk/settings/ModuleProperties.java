/*
 * Exposes the SDK's feature switches and module options from module.properties as static getters,
 * each reading one key. Every getter goes through getPropertiesProvider, which builds a new
 * ModuleProperties over that file on each call, so no provider is kept between calls. Single
 * values come from getSetting, the multi-valued key from getSettings, and switches from
 * getBoolean, with a fallback passed per key. Most keys are named by the constants below, and the
 * rest appear as literals in their getters.
 */
package ru.garvefen.mobilebanksdk.settings;

import android.content.Context;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class ModuleProperties extends PropertiesProvider{
    /**
     * Handed to the superclass constructor each time an instance is built, so every getter reads
     * this one file.
     */
    private static final String PROPERTIES_FILE_NAME = "module.properties";

    /**
     * Each constant is a key name in module.properties; renaming a value here changes which line
     * of the file the getter reads.
     */
    private static final String SMS_ACTIVATION_NUMBER = "sms.activation.numbers";
    private static final String SMS_ACTIVATION_CODE_POSITION = "sms.activation.code.position";
    private static final String TAB_MENU_TYPE = "tabmenu.type";
    private static final String LIMITS_CURRENCY_SELECT_ENABLE = "limits.currency.selection.enable";
    private static final String GEO_RESTRICTIONS_ENABLE = "georestrictions.enable";
    private static final String FULL_DETAILS_ENABLE = "fullcarddetails.enable";
    private static final String CARDS_ATTACHING_ENABLE = "card.attaching.enable";
    private static final String CARDS_BLOCKING_ENABLE = "card.blocking.enable";
    private static final String CARD_LIMITS = "cardlimits.enable";
    private static final String ANNOUNCEMENTS_ENABLE = "announcements.enable";
    private static final String ACCOUNTS_ATTACHING_ENABLE = "account.attaching.enable";
    private static final String CURRENCY_RATES_UPDATE_DATE_DISABLE = "currency.rates.update.date.disable";
    private static final String OTP_DIGITS_REQUIRED = "opt.digits";
    private static final String ROOT_CHECK_ENABLE = "root.check.enable";
    private static final String SHOW_VERSION = "show.version";
    private static final String HISTORY_PERIODIC_PANEL_ENABLE = "periodic.panel.enable";
    private static final String SHOW_ONLY_LAST_OPERATION = "show.only.last.operation";
    private static final String USER_PASSWORD_DIGITS_ONLY = "user.password.digits.only";
    private static final String SHOW_PAYMENT_TRANSFER_SECTION_HEADER = "show.payment.transfer.section.header";
    private static final String SHOW_CARD_SECTION_ACTIONS = "show.cards.section.actions";
    private static final String CURRENCY_FORMAT_FORCE_USE_SYMBOL = "currency.format.force.use.symbol";
    private static final String IS_DEFAULT_PAYMENT_INSTRUMENT_SUPPORTED = "default.instrument.supported";
    private static final String ENABLED_3D_SECURE = "service.security.3ds.enabled";
    private static final String FORBID_UNKNOWN_CERT = "forbid.unknown.cert";
	/**
	 * Private, so instances come only from getPropertiesProvider(Context) below.
	 */
	private ModuleProperties(Context context) {
		super(context,PROPERTIES_FILE_NAME);
	}



    /**
     * Default path for the getters, using the application from BaseBankApplication.getApp() as the
     * Context.
     */
    private static PropertiesProvider getPropertiesProvider() {
		return getPropertiesProvider(BaseBankApplication.getApp());
	}

    /**
     * A new instance on every call: two getters called in a row work on two separate providers,
     * and nothing is cached in this class.
     */
    private static PropertiesProvider getPropertiesProvider(Context context) {
	       return new ModuleProperties(context);
    }


    /**
     * Uses getSettings, so the key may hold several numbers and the caller gets them as an array.
     */
    public static String[] getSmsActivationNumber() {
        return getPropertiesProvider().getSettings(SMS_ACTIVATION_NUMBER);
    }

    public static String getSmsActivationCodePosition() {
        return getPropertiesProvider().getSetting(SMS_ACTIVATION_CODE_POSITION);
    }


	public static String getTabMenuType() {
		return getPropertiesProvider().getSetting(TAB_MENU_TYPE);
	}


	/**
	 * The second getBoolean argument is the fallback; with true, as here, the option counts as on
	 * unless the file sets it otherwise.
	 */
	public static boolean isLimitsCurrencySelectEnable() {
		return getPropertiesProvider().getBoolean(LIMITS_CURRENCY_SELECT_ENABLE, true);
	}

	public static boolean isGeoRestrictionsEnable() {
		return getPropertiesProvider().getBoolean(GEO_RESTRICTIONS_ENABLE, true);
	}

	public static boolean isWalletLinkedAccountsEnable() {
		return getPropertiesProvider().getBoolean("wallet.linkedaccounts.enable", true);
	}

	public static boolean isFullDetailsEnable() {
		return getPropertiesProvider().getBoolean(FULL_DETAILS_ENABLE, true);
	}

	public static boolean isCardLimits() {
		return getPropertiesProvider().getBoolean(CARD_LIMITS, true);
	}

	public static boolean isCardsAttachingEnable() {
		return getPropertiesProvider().getBoolean(CARDS_ATTACHING_ENABLE, true);
	}

	public static boolean isCardBlockingEnabled() {
		return getPropertiesProvider().getBoolean(CARDS_BLOCKING_ENABLE, true);
	}

	/**
	 * This group falls back to false, so these options stay off unless the file turns them on.
	 */
	public static boolean isAnnouncementsEnable() {
		return getPropertiesProvider().getBoolean(ANNOUNCEMENTS_ENABLE, false);
	}

	public static boolean isAccountsAttachingEnable() {
		return getPropertiesProvider().getBoolean(ACCOUNTS_ATTACHING_ENABLE, false);
	}

	public static boolean isCurrencyRatesUpdateDateDisable() {
        return getPropertiesProvider().getBoolean(CURRENCY_RATES_UPDATE_DATE_DISABLE, false);
    }

    public static boolean isOtpDigitsRequired() {
        return getPropertiesProvider().getBoolean(OTP_DIGITS_REQUIRED, false);
    }

    /**
     * The fallback is true, so this check runs unless the file disables it.
     */
    public static boolean isRootCheckEnable() {
        return getPropertiesProvider().getBoolean(ROOT_CHECK_ENABLE, true);
    }

    /**
     * Use this function to check if we have to forbid unknown certificates
     *
     * @return true - if FORBID_UNKNOWN_CERT prop was set to true
     * false - if FORBID_UNKNOWN_CERT prop was not found or was set to false
     */
    public static boolean isForbidUnknownCert() {
        return getPropertiesProvider().getBoolean(FORBID_UNKNOWN_CERT, false);
    }


	public static boolean isShowVersion() {
        return getPropertiesProvider().getBoolean(SHOW_VERSION, true);
    }

	public static boolean isPeriodicPanelEnabled() {
		return getPropertiesProvider().getBoolean(HISTORY_PERIODIC_PANEL_ENABLE, true);
	}

	public static boolean isShowOnlyLastOperation() {
		return getPropertiesProvider().getBoolean(SHOW_ONLY_LAST_OPERATION, false);
	}

	public static boolean isSmsReceiverEnabled() {
		return getPropertiesProvider().getBoolean("smsreceiver.enabled", false);
	}

	public static boolean isBlockWalletEnabled() {
		return getPropertiesProvider().getBoolean("wallet.block.enabled", false);
	}

	/**
	 * Returns the factory setting as a raw string; choosing or building the factory from it is
	 * left to the caller.
	 */
	public static String getLoginInputsFactory() {
		return getPropertiesProvider().getSetting("login.inputs.factory");
	}

	public static String getMainInputsFactory() {
		return getPropertiesProvider().getSetting("main.inputs.factory");
	}

	public static String getPassResetSettingsCustomertype() {
		return getPropertiesProvider().getSetting("passReset.settings.customertype");
	}

	public static boolean isScreenshotCaptureEnabled() {
		return getPropertiesProvider().getBoolean("screenshot.capture.enabled", false);
	}

	public static String getFPEInputsFactory() {
		return getPropertiesProvider().getSetting("fpe.inputs.factory");
	}

	public static String getMainOutputsFactory() {
		return getPropertiesProvider().getSetting("main.outputs.factory");
	}

	public static boolean isExpiredDateValidatorEnabled() {
		return getPropertiesProvider().getBoolean("date.expire.enabled", false);
	}

	/**
	 * Returned as text, so the caller must parse it into a number of seconds and deal with a value
	 * that does not parse.
	 */
	public static String refreshRateSeconds() {
		return getPropertiesProvider().getSetting("refresh.rate");
	}

	public static String defaultPhoneMask() {
		return getPropertiesProvider().getSetting("phone.mask");
	}

    /**
     * Delegates to the Context overload with the application from BaseBankApplication.getApp().
     */
    public static String getDefaultLocale() {
        return getDefaultLocale(BaseBankApplication.getApp());
    }

    /**
     * Lets a caller supply its own Context, which goes to the new ModuleProperties instead of the
     * application one.
     */
    public static String getDefaultLocale(Context context) {
        return getPropertiesProvider(context).getSetting("locale.default");
    }

	/**
	 * Unlike most switches here, it is declared as a boxed Boolean, and its fallback is false.
	 */
	public static Boolean operationsHistoryByStartOfPeriod() {
		return getPropertiesProvider().getBoolean("operations.history.startofperiod", false);
	}

    public static Boolean isUserPasswordDigitsOnly() {
        return getPropertiesProvider().getBoolean(USER_PASSWORD_DIGITS_ONLY, false);
    }


	/**
	 * The fallback is true, so 3-D Secure counts as enabled unless the file turns it off.
	 */
	public static boolean is3DSEnabled() {
		return getPropertiesProvider().getBoolean(ENABLED_3D_SECURE, true);
	}

	public static boolean isShowSectionHeader() {
        return getPropertiesProvider().getBoolean(SHOW_PAYMENT_TRANSFER_SECTION_HEADER, true);
    }

	public static boolean isShowCardSectionActions() {
		return getPropertiesProvider().getBoolean(SHOW_CARD_SECTION_ACTIONS, true);
	}

	/**
	 * The fallback is false, so the symbol is forced only when the file sets this key to true.
	 */
	public static boolean forceUsingSymbolInCurrencyFormatting() {
		return getPropertiesProvider().getBoolean(CURRENCY_FORMAT_FORCE_USE_SYMBOL, false);
	}

	public static boolean isDefaultPaymentInstrumentSupported() {
		return getPropertiesProvider().getBoolean(IS_DEFAULT_PAYMENT_INSTRUMENT_SUPPORTED, true);
	}

	/**
	 * Returns the output date format as a raw string; parsing it as a pattern is up to the caller.
	 */
	public static String getCardlessFormatOutputDate() {
		return getPropertiesProvider().getSetting("cardless.date.format.output");
	}
}
