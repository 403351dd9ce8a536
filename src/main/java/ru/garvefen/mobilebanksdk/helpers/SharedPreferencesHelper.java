/*
 * Keeps the SDK's persistent settings in Android SharedPreferences, with each group of settings in
 * its own private preference file (login, one-pass, keys, card order, template order, language,
 * capabilities, general app). Each accessor reopens its file through getSP, which uses the
 * application context, and the writes made here go through an editor committed with apply. Host
 * and protocol revision are also cached in static fields, so reads after the first skip the
 * preference lookup. Richer values are turned into strings first: JSON for the institute and
 * capabilities, hex or Base64 for key bytes, and string sets for visibility, news and ordering.
 * The news and offer keys end with the saved login, so those sets depend on saveLogin having run
 * first.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.Institute;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;

/**
 * Хелпер для работы с настройками приложения.
 */
public class SharedPreferencesHelper {
    private static final String TAG = "Preferences";
    /**
     * Preference file names. Because each group is a separate file, clearing one file (as
     * deleteLogin does) leaves settings in the other files untouched.
     */
    private static final String APP_PREFS = "app";
    private static final String LOGIN_PREFS = "login_prefs";
    private static final String ONEPASS_PREFS = "onepass_prefs";
    private static final String SECURITY_KEY_PREFS = "key_prefs";
    private static final String CARD_ORDER_PREFS = "cards_order_prefs";
    private static final String TEMPLATE_ORDER_PREFS = "template_order_prefs";
    private static final String APP_LANG_PREFS = "app_lang";
    private static final String CAPABILITIES_PREFS = "capabilities_prefs";

    /**
     * Keys inside those files. Some are prefixes or stems that get a dynamic suffix appended, such
     * as a menu item name, card type, template type or the current login.
     */
    private static final String KEY_USER_LOGIN = "last_login";
    private static final String KEY_IS_USER_JOINED = "save_login";
    private static final String KEY_INSTITUTE = "institute_object";
    private static final String KEY_HOST = "host";
    private static final String KEY_PROTOCOL_REV = "protocol_revision";
    private static final String KEY_FAKE_MODE = "fake_mode";
    private static final String KEY_CHECK_ROOT = "check_root";
    private static final String KEY_CHECK_EMAIL = "check_email";
    private static final String KEY_MESSAGES_COUNT = "messages_count";
    private static final String KEY_NEWS_READ = "news_read";
    private static final String KEY_NEWS_DELETED = "news_deleted";
    private static final String KEY_OFFERS_DELETED = "news_deleted";
    /**
     * The full key is prefix plus item name, so item "cards" is stored under "menuitem_cards".
     */
    private static final String KEY_MENU_ITEM_PREFIX = "menuitem_";
    private static final String KEY_PAYMENT_ITEMS_VISIBILITY = "payment_items_visibility";
    private static final String KEY_CARD_PREFIX_ORDER = "CARD_ORDER";
    private static final String KEY_TEMPLATE_PREFIX_ORDER = "TEMPLATE_ORDER";
    private static final String KEY_IS_HIDE_BALANCE = "is_hide_balance";
    private static final String KEY_ONEPASS_ENABLED_FOR_LOGIN = "onepass_enabled_for_login";
    private static final String KEY_ONEPASS_ENABLED_FOR_CONFIRM = "onepass_enabled_for_confirm";

    private static final String KEY_LOGIN_BY_PASS_ENABLED = "login_by_pass_enabled";

    private static final String KEY_CAPABILITIES = "capabilities";

    private static final String KEY_APPLICATION_LANGUAGE = "application_language";
    private static final String KEY_COUNTRY_CODE = "detected_country_code";
    private static final String KEY_SOURCE_LOCATION = "source_location";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LOCALE = "locale";

    /**
     * Values meant for setSourceLocation. getSourceLocation returns SOURCE_LOCATION_FAILED when
     * nothing has been stored.
     */
    public static final String SOURCE_LOCATION_NOT_PERMITTED = "not_permitted";
    public static final String SOURCE_LOCATION_CAN_BE_FAKE = "can_be_fake";
    public static final String SOURCE_LOCATION_NOT_FAKE = "not_fake";
    public static final String SOURCE_LOCATION_FAILED = "failed";

    /**
     * Process-wide caches of the stored host and revision. They stay null until the first getter
     * or setter call, and afterwards they mirror the last value written through the setters.
     */
    private static String host = null;
    private static String protocolRevision = null;

    /**
     * Opens the named private file from the application context, so
     * BaseBankApplication.getContext() must already be available before any accessor here is
     * called.
     */
    private static SharedPreferences getSP(final String key) {
        return BaseBankApplication.getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to false. Only setUserJoined sets it, and only deleteLogin (by clearing the whole
     * login file) resets it.
     */
    public static boolean isUserJoined() {
        return getSP(LOGIN_PREFS).getBoolean(KEY_IS_USER_JOINED, false);
    }

    public static void setUserJoined() {
        SharedPreferences.Editor sp = getSP(LOGIN_PREFS).edit();
        sp.putBoolean(KEY_IS_USER_JOINED, true);
        sp.apply();
    }

    public static void saveLogin(String login) {
        SharedPreferences.Editor sp = getSP(LOGIN_PREFS).edit();
        sp.putString(KEY_USER_LOGIN, login);
        sp.apply();
    }

    /**
     * Clears every key in the login file, not only the login. This also removes the joined flag,
     * the saved institute and the login-by-pass flag, which then reads true again.
     */
    public static void deleteLogin() {
        SharedPreferences.Editor sp = getSP(LOGIN_PREFS).edit();
        sp.clear();
        sp.apply();
    }

    public static String getLogin() {
        return getSP(LOGIN_PREFS).getString(KEY_USER_LOGIN, null);
    }

    /**
     * Updates the cache first, so getHost returns the new value at once, even before apply has
     * finished writing to disk.
     */
    public static void setHost(String host) {
        SharedPreferencesHelper.host = host;
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_HOST, host);
        editor.apply();
    }

    /**
     * A missing key yields "" and that empty string is cached. Because it is non-null, later calls
     * do not reread the file until setHost runs.
     */
    public static String getHost() {
        if (host == null) {
            host = getSP(APP_PREFS).getString(KEY_HOST, "");
        }
        return host;
    }

    public static void setFakeMode(boolean isFakeMode) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putBoolean(KEY_FAKE_MODE, isFakeMode);
        editor.apply();
    }

    public static boolean isFakeModeEnabled() {
        return getSP(APP_PREFS).getBoolean(KEY_FAKE_MODE, false);
    }

    /**
     * Same caching scheme as the host: the cache is updated first, then the value is persisted.
     */
    public static void setProtocolRevision(String revision) {
        SharedPreferencesHelper.protocolRevision = revision;
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_PROTOCOL_REV, revision);
        editor.apply();
    }

    public static String getProtocolRevision() {
        if (protocolRevision == null) {
            protocolRevision = getSP(APP_PREFS).getString(KEY_PROTOCOL_REV, "");
        }
        return protocolRevision;
    }

    public static void setRootCheck(boolean check) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putBoolean(KEY_CHECK_ROOT, check);
        editor.apply();
    }

    /**
     * Root checking is on by default; only an explicit setRootCheck(false) turns it off.
     */
    public static boolean isRootCheckEnabled() {
        return getSP(APP_PREFS).getBoolean(KEY_CHECK_ROOT, true);
    }

    /**
     * Items never configured count as visible.
     */
    public static boolean isMenuItemVisible(String item) {
        return getSP(APP_PREFS).getBoolean(KEY_MENU_ITEM_PREFIX + item, true);
    }

    public static void setMenuItemVisibility(String item, boolean visibility) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putBoolean(KEY_MENU_ITEM_PREFIX + item, visibility);
        editor.apply();
    }

    /**
     * Only hidden items are stored, so every entry in the returned map is false and any item not
     * in the map is visible. An empty map means nothing is hidden.
     */
    public static Map<String, Boolean> getPaymentItemsVisibility() {
        Set<String> set = getSP(APP_PREFS).getStringSet(KEY_PAYMENT_ITEMS_VISIBILITY, Collections.<String>emptySet());
        Map<String, Boolean> map = new HashMap<>(set.size());
        for (String item : set) {
            map.put(item, false);
        }
        return map;
    }

    /**
     * Encodes the map as the set of keys whose value is false. For example {a=true, b=false}
     * stores {b}, which getPaymentItemsVisibility reads back as {b=false}.
     */
    public static void setPaymentItemsVisibility(Map<String, Boolean> visibilityItems) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        Set<String> items = visibilityItems.keySet();
        Set<String> preferencesItems = new HashSet<>(items.size());
        for (String item : items) {
            // Each value is unboxed here, so the map must not hold null values.
            if (!visibilityItems.get(item)) {
                preferencesItems.add(item);
            }
        }
        editor.putStringSet(KEY_PAYMENT_ITEMS_VISIBILITY, preferencesItems);
        editor.apply();
    }

    /**
     * The key is the stem plus the current login, giving each user a separate set. With no saved
     * login, string concatenation appends the text null. As with any getStringSet result, callers
     * should copy the set before changing it and then pass the copy to setReadNews.
     */
    public static Set<String> getReadNews() {
        return getSP(APP_PREFS).getStringSet(KEY_NEWS_READ + getLogin(), Collections.<String>emptySet());
    }

    public static void setReadNews(Set<String> news) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putStringSet(KEY_NEWS_READ + getLogin(), news);
        editor.apply();
    }

    /**
     * Per-login like the read set: the stem plus getLogin() selects which user's set is read.
     */
    public static Set<String> getDeletedNews() {
        return getSP(APP_PREFS).getStringSet(KEY_NEWS_DELETED + getLogin(), Collections.<String>emptySet());
    }

    public static void setDeletedNews(Set<String> news) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putStringSet(KEY_NEWS_DELETED + getLogin(), news);
        editor.apply();
    }

    public static Set<String> getDeletedOffers() {
        return getSP(APP_PREFS).getStringSet(KEY_OFFERS_DELETED + getLogin(), Collections.<String>emptySet());
    }

    public static void setDeletedOffers(Set<String> offers) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putStringSet(KEY_OFFERS_DELETED + getLogin(), offers);
        editor.apply();
    }

    /**
     * Сохранение в настройки id карт в текущем порядке
     *
     * @param cards    - ids из карт
     * @param cardType - тип карт
     */
    public static void saveCardsOrder(Set<String> cards, String cardType) {
        // Orders for different card types live under separate keys in the card-order file.
        SharedPreferences.Editor editor = getSP(CARD_ORDER_PREFS).edit();
        // An empty set leaves any previously saved order for this type unchanged rather than
        // clearing it.
        if (!cards.isEmpty()) {
            editor.remove(KEY_CARD_PREFIX_ORDER + cardType);
            editor.putStringSet(KEY_CARD_PREFIX_ORDER + cardType, cards);
        }
        editor.apply();
    }

    /**
     * Возвращает сохранённый список карт.
     */
    public static Set<String> getCardsOrder(String cardType) {
        // Returns null, not an empty set, when no order has been saved for this card type, so
        // callers must handle null.
        SharedPreferences sp = getSP(CARD_ORDER_PREFS);
        return sp.getStringSet(KEY_CARD_PREFIX_ORDER + cardType, null);
    }

    public static void saveTemplatesOrder(Set<String> templates, String tempaltesType) {
        SharedPreferences.Editor editor = getSP(TEMPLATE_ORDER_PREFS).edit();
        // Same rule as for cards: an empty set keeps the old value, and getTemplatesOrder returns
        // null if nothing was ever saved.
        if (!templates.isEmpty()) {
            editor.remove(KEY_TEMPLATE_PREFIX_ORDER + tempaltesType);
            editor.putStringSet(KEY_TEMPLATE_PREFIX_ORDER + tempaltesType, templates);
        }
        editor.apply();
    }

    public static Set<String> getTemplatesOrder(String templateType) {
        SharedPreferences sp = getSP(TEMPLATE_ORDER_PREFS);
        return sp.getStringSet(KEY_TEMPLATE_PREFIX_ORDER + templateType, null);
    }

    /**
     * The fragment tag is used as a preference file name, so each screen keeps its own flag in a
     * separate file. Balances are hidden by default.
     */
    public static boolean isHideBalance(String currentFragmentTAG) {
        SharedPreferences preference = getSP(currentFragmentTAG);
        return preference.getBoolean(KEY_IS_HIDE_BALANCE, true);
    }

    public static void setIsHideBalance(String currentFragment, boolean isHide) {
        SharedPreferences.Editor editor = getSP(currentFragment).edit();
        editor.putBoolean(KEY_IS_HIDE_BALANCE, isHide);
        editor.apply();
    }

    /**
     * Expects the alias to have been written by setSecurityKey in hex form. A value stored by the
     * Base64 setters under the same alias would not decode here.
     */
    public static byte[] getSecurityKey(final String alias) {
        String key = getSP(SECURITY_KEY_PREFS).getString(alias, null);
        if (key == null) {
            return null;
        }
        try {
            // A string that is not valid hex (odd length or a non-hex character) makes the
            // DecoderException resurface as an unchecked RuntimeException.
            return Hex.decodeHex(key.toCharArray());
        } catch (DecoderException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setSecurityKey(final String alias, final byte[] key) {
        SharedPreferences.Editor editor = getSP(SECURITY_KEY_PREFS).edit();
        // Passing null deletes the alias, so getSecurityKey then returns null.
        if (key == null) {
            editor.remove(alias);
        } else {
            editor.putString(alias, new String(Hex.encodeHex(key)));
        }
        editor.apply();
    }

    /**
     * Reads the Base64 form written by setSecurityKeyBase64. Entries share the key file with the
     * hex entries, so each alias must be read with the matching getter.
     */
    public static byte[] getSecurityKeyBase64(final String alias) {
        String key = getSP(SECURITY_KEY_PREFS).getString(alias, null);
        return (key == null ? null : Base64.decode(key, Base64.DEFAULT));
    }

    public static void setSecurityKeyBase64(final String alias, final byte[] key) {
        SharedPreferences.Editor editor = getSP(SECURITY_KEY_PREFS).edit();
        if (key == null) {
            editor.remove(alias);
        } else {
            // Base64.DEFAULT can insert line breaks into the text; Base64.decode with the same
            // flag accepts them when reading back.
            editor.putString(alias, new String(Base64.encode(key, Base64.DEFAULT), Charset.defaultCharset()));
        }
        editor.apply();
    }

    /**
     * Each stored string is Base64-decoded into one array, keeping list order. A null list from
     * the extension is returned as null.
     */
    public static List<byte[]> getSecurityKeyArray(final String alias) {
        List<String> keys = SharedPrefExtension.createForString(getSP(SECURITY_KEY_PREFS)).get(alias);
        if (keys == null) {
            return null;
        }

        List<byte[]> result = new ArrayList<byte[]>(keys.size());
        for (String str : keys) {
            result.add(Base64.decode(str, Base64.DEFAULT));
        }
        return result;
    }

    public static void setSecurityKeyArray(final String alias, final List<byte[]> keys) {
        SharedPrefExtension<String> sp = SharedPrefExtension.createForString(getSP(SECURITY_KEY_PREFS));
        // A null or empty list removes the alias instead of storing an empty list.
        if (keys == null || keys.isEmpty()) {
            sp.remove(alias);
        } else {
            List<String> keysEncoded = new ArrayList<String>(keys.size());
            for (byte[] key : keys) {
                keysEncoded.add(new String(Base64.encode(key, Base64.DEFAULT), Charset.defaultCharset()));
            }
            sp.set(alias, keysEncoded);
        }
    }

    public static String getCheckEmail() {
        return getSP(APP_PREFS).getString(KEY_CHECK_EMAIL, "");
    }

    public static void setCheckEmail(String email) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_CHECK_EMAIL, email);
        editor.apply();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static Integer getMessagesCount() {
        return getSP(APP_PREFS).getInt(KEY_MESSAGES_COUNT, 0);
    }

    /**
     * The count is unboxed for putInt, so it must not be null.
     */
    public static void setMessagesCount(Integer count) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putInt(KEY_MESSAGES_COUNT, count);
        editor.apply();
    }

    /**
     * Both one-pass flags default to true until set explicitly.
     */
    public static boolean isOnepassEnabledForLogin() {
        return getSP(ONEPASS_PREFS).getBoolean(KEY_ONEPASS_ENABLED_FOR_LOGIN, true);
    }

    public static void setOnepassEnabledForLogin(boolean enabled) {
        getSP(ONEPASS_PREFS).edit().putBoolean(KEY_ONEPASS_ENABLED_FOR_LOGIN, enabled).apply();
    }

    public static boolean isOnepassEnabledForConfirm() {
        return getSP(ONEPASS_PREFS).getBoolean(KEY_ONEPASS_ENABLED_FOR_CONFIRM, true);
    }

    public static void setOnepassEnabledForConfirm(boolean enabled) {
        getSP(ONEPASS_PREFS).edit().putBoolean(KEY_ONEPASS_ENABLED_FOR_CONFIRM, enabled).apply();
    }

    /**
     * The institute is kept as JSON in the login file, so deleteLogin removes it too.
     */
    public static Institute getInstitute() {
        String json = getSP(LOGIN_PREFS).getString(KEY_INSTITUTE, null);
        return DtoObjectMapper.fromJson(json, Institute.class);
    }

    /**
     * Null removes the stored JSON instead of writing a serialized null.
     */
    public static void setInstitute(Institute item) {
        SharedPreferences.Editor editor = getSP(LOGIN_PREFS).edit();
        if (item == null) {
            editor.remove(KEY_INSTITUTE);
        } else {
            editor.putString(KEY_INSTITUTE, DtoObjectMapper.toJson(item));
        }
        editor.apply();
    }

    /**
     * Any exception while reading, including an absent value (the null string) or malformed JSON,
     * is logged and answered with defaultValue.
     */
    public static CapabilitiesResponse getCapabilities(CapabilitiesResponse defaultValue) {
        String capabilitiesString = getSP(CAPABILITIES_PREFS).getString(KEY_CAPABILITIES, null);
        try {
            return DtoObjectMapper.create().readValue(capabilitiesString, CapabilitiesResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse json to object", e);
            return defaultValue;
        }
    }

    /**
     * If serialization fails the error is only logged, and the previously stored capabilities stay
     * in place.
     */
    public static void setCapabilities(CapabilitiesResponse capabilities) {
        try {
            String capabilitiesString = DtoObjectMapper.create().writeValueAsString(capabilities);
            getSP(CAPABILITIES_PREFS).edit().putString(KEY_CAPABILITIES, capabilitiesString).apply();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Cannot parse object to json", e);
        }
    }


    /**
     * The default language comes from the application's configured locale, or null when no
     * application instance exists yet.
     */
    public static String getLang(Context context) {
        String defaultLang = BaseBankApplication.getApp() == null ?
                null : BaseBankApplication.getApp().defaultConfigLocale();
        return getLang(context, defaultLang);
    }

    /**
     * Reads through the given context rather than the application context, so it can be used
     * before BaseBankApplication is ready.
     */
    public static String getLang(Context context, String defaultLang) {
        SharedPreferences prefs = context.getSharedPreferences(APP_LANG_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_APPLICATION_LANGUAGE, defaultLang);
    }

    /**
     * Writes the same key that getLang reads, using the application context.
     */
    public static void setLang(String localeCode) {
        SharedPreferences prefs = BaseBankApplication.getContext().getSharedPreferences(APP_LANG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_APPLICATION_LANGUAGE, localeCode);
        editor.apply();
    }

    /**
     * Same write as setLang(String), but through the supplied context.
     */
    public static void setLang(String localeCode, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_LANG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_APPLICATION_LANGUAGE, localeCode);
        editor.apply();
    }

    /**
     * Defaults to true, and reverts to true after deleteLogin clears the login file.
     */
    public static boolean isLoginByPassEnabled() {
        return getSP(LOGIN_PREFS).getBoolean(KEY_LOGIN_BY_PASS_ENABLED, true);
    }

    public static void setLoginByPassEnabled(boolean enabled) {
        getSP(LOGIN_PREFS).edit().putBoolean(KEY_LOGIN_BY_PASS_ENABLED, enabled).apply();
    }

    /**
     * Stores the value under the country-code key that getCountryCode reads; getCountryCode
     * returns "" when it was never set.
     */
    public static void setLocationCode(String code) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_COUNTRY_CODE, code);
        editor.apply();
    }

    public static String getCountryCode() {
        return getSP(APP_PREFS).getString(KEY_COUNTRY_CODE, "");
    }

    public static void setSourceLocation(String source) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_SOURCE_LOCATION, source);
        editor.apply();
    }

    public static String getSourceLocation() {
        return getSP(APP_PREFS).getString(KEY_SOURCE_LOCATION, SOURCE_LOCATION_FAILED);
    }

    /**
     * Doubles are stored as their string form, so a latitude of 55.75 becomes "55.75". The
     * location must be non-null.
     */
    public static void setCoordinates(Location location) {
        SharedPreferences.Editor editor = getSP(APP_PREFS).edit();
        editor.putString(KEY_LATITUDE, location.getLatitude() + "");
        editor.putString(KEY_LONGITUDE, location.getLongitude() + "");
        editor.apply();
    }

    /**
     * Each element of the pair is null if setCoordinates has never run.
     */
    public static Pair<String, String> getCoordinates() {
        String latitude = getSP(APP_PREFS).getString(KEY_LATITUDE, null);
        String longitude = getSP(APP_PREFS).getString(KEY_LONGITUDE, null);
        return Pair.create(latitude, longitude);
    }
}
