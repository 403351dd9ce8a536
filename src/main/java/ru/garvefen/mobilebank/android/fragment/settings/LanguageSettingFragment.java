/*
 * Lets the user choose the app language from the locales the application reports, sends the choice
 * to the server, and only when the server accepts it saves and applies the locale, clears the
 * WebService cache and restarts the hosting activity. start opens this screen inside
 * FragmentActivity by passing the class name as an extra. The dialog entries and
 * getLocaleFromSupported must agree on indexes: the BOA flavor lists only the supported locales,
 * while other flavors put a system-language entry at index 0, which maps to null and then resolves
 * to the device's first system locale.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.garratro.android.pdk.presenter.helpers.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.FragmentActivity;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

public class LanguageSettingFragment extends CommonMBFragment {

    /**
     * Rebuilt in onCreateView from the application's locale strings; its order is the order of the
     * dialog entries.
     */
    private List<Locale> supportedLocales;
    private TextView textLanguage;

    public static void start(Context from) {
        Intent intent = new Intent(from, FragmentActivity.class)
                .putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, LanguageSettingFragment.class.getName());
        from.startActivity(intent);
    }

    public LanguageSettingFragment() {
        this.supportedLocales = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so layout params set on the root element in XML are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_language_settings, null);
        bindView(v);
        getSupportedLocales();
        updateView();
        textLanguage.setOnClickListener((View view) -> showSelectLocaleDialog());
        return v;
    }

    private void getSupportedLocales() {
        // Cleared first so a recreated view does not append the locales a second time.
        supportedLocales.clear();
        for (String locale : BaseBankApplication.getApp().getLocales()) {
            supportedLocales.add(LocaleHelper.createLocale(locale));
        }
    }

    private void bindView(View v) {
        textLanguage = v.findViewById(R.id.text_language);
    }

    private void showSelectLocaleDialog() {
        // Sized for the locales plus the optional system-language entry.
        List<String> displayValues = new ArrayList<>(supportedLocales.size() + 1);
        if (BankFlavor.current() == BankFlavor.BOA) {
            for (Locale supportedLocale : supportedLocales) {
                // Each language is named in its own language, so French appears as "français" and
                // is shown as "Français".
                displayValues.add(makeFirstUppercase(supportedLocale.getDisplayLanguage(supportedLocale)));
            }
        } else {
            // The first entry stands for the system language
            displayValues.add(getString(R.string.system_language));
            for (Locale supportedLocale : supportedLocales) {
                displayValues.add(makeFirstUppercase(supportedLocale.getDisplayLanguage(supportedLocale)));
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setItems(displayValues.toArray(new CharSequence[displayValues.size()]),
                (d, index) -> onLocaleSelect(index));
        dialog.create().show();
    }

    @Nullable
    private Locale getLocaleFromSupported(int localeNum) {
        if (BankFlavor.current() == BankFlavor.BOA) {
            return supportedLocales.get(localeNum);
        } else {
            // For a non-BOA flavor with locales [en, ru], index 0 gives null (system), 1 gives en
            // and 2 gives ru.
            return localeNum == 0 ? null : supportedLocales.get(localeNum - 1);
        }
    }

    /**
     * Null stays null; "english" becomes "English" and a single letter "a" becomes "A", using the
     * default locale's upper-casing.
     */
    private String makeFirstUppercase(String name) {
        if (name == null) return null;
        String firstLetter = name.substring(0, 1).toUpperCase();
        return name.length() > 1 ? (firstLetter + (name.substring(1, name.length()))) : firstLetter;
    }

    private void onLocaleSelect(int index) {
        Locale selectedLocale = getLocaleFromSupported(index);
        requestChangeLocale(selectedLocale);
    }

    private void requestChangeLocale(Locale locale) {
        // A null choice is replaced by the system locale; the server gets the language code and
        // the full form, so en_US is sent as "en" and "en_US".
        final Locale selectedLocale = locale == null ? getSystemLocale() : locale;
        // The progress indicator is hidden on success, on a failed reply and on an error alike.
        showProgress(null);
        addSubscription(WebService.getUpdateLocaleRequest(selectedLocale.getLanguage(), selectedLocale.toString())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                hideProgress();
                                setLocale(selectedLocale);
                            } else {
                                hideProgress();
                                errorHandler.handle(response);
                            }
                        },
                        throwable -> {
                            hideProgress();
                            errorHandler.handle(throwable);
                        }));
    }

    private void setLocale(Locale locale) {
        // Order matters: the choice is saved, applied to the context, the application is told,
        // cached server data is dropped, and only then is the activity restarted so screens reload
        // with the new language.
        SharedPreferencesHelper.setLang(locale.toString());
        LocaleHelper.setLocale(getContext(), locale);
        BaseBankApplication.localeUpdated();
        WebService.removeAllDataFromCache();
        Activity activity = getActivity();
        if (activity != null) {
            // Starts a fresh instance of the same activity class and finishes the current one,
            // which amounts to a restart.
            Intent intent = new Intent(activity, activity.getClass());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private void updateView() {
        // The system-language label shows only while no language is stored; since setLocale always
        // stores one, even picking the system entry later shows that locale's name here.
        if (SharedPreferencesHelper.getLang(BaseBankApplication.getContext()) == null) {
            textLanguage.setText(R.string.system_language);
        } else {
            textLanguage.setText(makeFirstUppercase(Locale.getDefault().getDisplayLanguage()));
        }
    }

    private Locale getSystemLocale() {
        // Reads the first locale of the system configuration, not of the app's own configuration,
        // which may carry an overridden locale.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }
}
