/*
 * Base Android application for the SDK. It keeps static handles to the application, its context
 * and a locale-adjusted Resources, and leaves configuration, locales and flows to subclasses.
 * attachBaseContext runs first and wraps the base context in the saved or default language.
 * onCreate then stores the application context and instance, registers the snackbar lifecycle
 * handler and starts Sugar ORM setup on a single background thread. Later locale changes go
 * through localeUpdated and onConfigurationChanged, which rewrap the stored context.
 */
package ru.garvefen.mobilebanksdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.garratro.android.pdk.flow.FlowFactory;
import com.garratro.android.pdk.flow.modulity.ScreenshotCaptureEnabledProvider;
import com.garratro.android.pdk.presenter.helpers.LocaleHelper;
import com.orm.SugarContext;
import com.orm.SugarTransactionHelper;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.holders.SnackBarLifecycleHandler;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Base class for sdk-application. Be sure to implement all methods in project's module.
 */
@SuppressWarnings("ALL")
public abstract class BaseBankApplication extends DaggerApplication implements ScreenshotCaptureEnabledProvider {

    public static final String FAKE_SERVICE = "fake";
    public static final String APP_SETTINGS_RUNTIME = "runtime";

    /**
     * A static slot shared across screens; only its setter and getter touch it.
     */
    private static MoneyStorage currentMoneyStorage;

    private static Context mContext;
    /**
     * Set in attachBaseContext from the locale-wrapped context, so getLocale reports the chosen
     * language rather than the system one. It is null until then.
     */
    private static Resources customResources;

    private Subscription sugarSubscription = null;

    private static BaseBankApplication app;

    public static Resources getCustomResources() {
        return customResources;
    }

    public static void setCustomResources(Context context) {
        BaseBankApplication.customResources = context.getResources();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void localeUpdated() {
        // Reads the stored language from preferences and replaces mContext with a context set to
        // that language. onCreate must have set mContext first.
        Locale newLocale = LocaleHelper.createLocale(SharedPreferencesHelper.getLang(mContext));
        mContext = LocaleHelper.setLocale(mContext, newLocale);
    }

    public abstract SdkConfig getSdkConfig();

    public static BaseBankApplication getApp() {
        return app;
    }

    public abstract ModulesManager getModulesManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are filled here, so getApp and getContext return null until onCreate
        // has run.
        mContext = getApplicationContext();
        app = this;

        registerActivityLifecycleCallbacks(new SnackBarLifecycleHandler());

        // One worker thread runs the Sugar setup off the main thread, so onCreate returns without
        // waiting for it.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        sugarSubscription = Observable.just(0)
                .subscribeOn(Schedulers.from(executorService))
                .subscribe((unused) -> {
                    SugarContext.init(app);
                    SugarTransactionHelper.doInTransaction(() -> {
                    });
                });
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before onCreate, so the preference lookup uses the incoming base context, with
        // getDefaultLocale as the fallback.
        Locale locale = LocaleHelper.createLocale(SharedPreferencesHelper.getLang(context, getDefaultLocale()));
        Context newContext = LocaleHelper.setLocale(context, locale);

        super.attachBaseContext(newContext);
        // MultiDex.install comes after super.attachBaseContext because it needs the attached base
        // context.
        MultiDex.install(this);

        customResources = newContext.getResources();
    }

    public static Locale getLocale() {
        return customResources.getConfiguration().locale;
    }

    /**
     * Picks, in this order: the configured default, the first supported locale that equals or
     * prefixes the system tag, the first supported locale, then the system tag itself. With system
     * tag en-us and locales {ru, en}, en wins by prefix. With fr-fr, the result is ru.
     */
    private String getDefaultLocale() {
        String defaultConfigLocale = defaultConfigLocale();
        if (defaultConfigLocale != null && !TextUtils.isEmpty(defaultConfigLocale)) {
            return defaultConfigLocale;
        }

        // Lower-cased so the prefix test compares case-insensitively, like the equality test.
        final String systemLanguage = LocaleHelper.getSystemLocale().toLanguageTag().toLowerCase();
        for (String locale : getLocales()) {
            if (locale.equalsIgnoreCase(systemLanguage) || systemLanguage.startsWith(locale.toLowerCase())) {
                return locale;
            }
        }
        if (getLocales().length > 0) {
            return getLocales()[0];
        }

        return LocaleHelper.getSystemLocale().toLanguageTag();
    }

    public static MoneyStorage getCurrentMoneyStorageItem() {
        return currentMoneyStorage;
    }

    public static void setCurrentMoneyStorageItem(MoneyStorage moneyStorage) {
        currentMoneyStorage = moneyStorage;
    }

    @Override
    public void onTerminate() {
        // Unsubscribes before Sugar is terminated, so pending background setup does not run after
        // shutdown.
        if (sugarSubscription != null){
            sugarSubscription.unsubscribe();
            sugarSubscription = null;
        }
        SugarContext.terminate();

        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mContext follows the new system locale; then the wrapped context's Resources are updated
        // with that language.
        mContext = LocaleHelper.setLocale(mContext, newConfig.locale);
        updateLanguage(getContext(), newConfig.locale.getLanguage());
    }

    /**
     * An empty language falls back to Locale.getDefault(). For the listed flavors, an English
     * result becomes tk, while ru stays ru.
     */
    private static void updateLanguage(Context context, String lang) {
        Configuration cfg = new Configuration();
        if (!TextUtils.isEmpty(lang))
            cfg.locale = new Locale(lang);
        else
            cfg.locale = Locale.getDefault();

        if (BankFlavor.isIn(
                BankFlavor.HALK,
                BankFlavor.SENAGAT, BankFlavor.TURKMEN,
                BankFlavor.TURKMENBASHY, BankFlavor.TURKMEN_TURK,
                BankFlavor.DAYHAN, BankFlavor.RYSGAL) && "en".equals(cfg.locale.getLanguage())) {
            cfg.locale = new Locale("tk");
        }
        context.getResources().updateConfiguration(cfg, null);
    }


    public abstract String defaultConfigLocale();
    public abstract String[] getLocales();
    public abstract FlowFactory getFlowFactory();


    public abstract String getBankFlavor();

    public abstract boolean isDebug();

    @Override
    public boolean isScreenShotCaptureEnabled() {
        // Screenshots are allowed when the module property enables them or when runtime settings
        // are available.
        return ModuleProperties.isScreenshotCaptureEnabled()
                || ApplicationPropertiesHelper.isRuntimeSettingsAvailable();
    }


}
