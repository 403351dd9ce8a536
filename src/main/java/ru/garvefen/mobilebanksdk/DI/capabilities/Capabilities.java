/*
 * Keeps one process-wide copy of the server's capabilities: getters read the current
 * CapabilitiesResponse from a CapabilitiesHolder, request() fetches a fresh one through
 * WebService, stores it and then notifies the OnHolderReadyListener, and clear() cancels any fetch
 * and swaps in a new holder. The subscription field doubles as an in-flight marker, so setting a
 * null listener cancels a running fetch.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord;
import ru.garvefen.mobilebanksdk.dto.item.ServiceRequest;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.listeners.OnHolderReadyListener;

import rx.Subscription;

public class Capabilities {

    private static Capabilities instance;
    private CapabilitiesHolder capabilities;
    private OnHolderReadyListener readyListener;
    private Subscription subscription;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static Capabilities getInstance() {
        if (instance == null) {
            instance = new Capabilities();
        }
        return instance;
    }

    private Capabilities() {
        backToDefault();
    }

    /**
     * Replacing the holder drops data from any earlier fetch; both the constructor and clear()
     * rely on this.
     */
    private void backToDefault() {
        capabilities = new CapabilitiesHolder();
    }

    public List<ServiceRequest> getServiceRequests() {
        List<ServiceRequest> serviceRequests = capabilities.get().getServiceRequests();
        // A null list becomes a new empty list so callers can iterate without a check; the other
        // getters pass values through as they are.
        return (serviceRequests == null)
                ? new ArrayList<ServiceRequest>()
                : serviceRequests;
    }

    public FunctionRecord getSupportedFunctions() {
        return capabilities.get().getSupportedFunctions();
    }

    public List<RegionRecord> getSupportedRegions() {
        return capabilities.get().getSupportedRegions();
    }

    public List<CurrencyRecord> getSupportedCurrencies() {
        return capabilities.get().getSupportedCurrencies();
    }

    public List<String> getAccessAttributes() {
        return capabilities.get().getAccessAttributes();
    }

    /**
     * Linear search by symbolic code; null code or no match gives null, and the first match wins
     * if codes repeat.
     */
    public CurrencyRecord getSupportedCurrency(String currencySymCode) {
        if (currencySymCode == null) {
            return null;
        }

        for (CurrencyRecord record : getSupportedCurrencies()) {
            if (currencySymCode.equals(record.getSymCode())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Returns def when the outer map, the module entry or the key is absent, but a key present
     * with a null value yields null.
     */
    String getModuleSettings(String modelCode, String settingCode, String def) {
        if (capabilities.get().getModulesSettings() == null) {
            return def;
        }

        Map<String, String> settings = capabilities.get().getModulesSettings().get(modelCode);
        if (settings == null) {
            return def;
        }

        return (settings.containsKey(settingCode))
                ? settings.get(settingCode)
                : def;
    }

    public int getModuleSettings(String modelCode, String settingCode, int def) {
        // A null default lets an absent setting be told apart; e.g. "15" gives 15, while a missing
        // key or "abc" gives def.
        String res = getModuleSettings(modelCode, settingCode, null);
        if (res == null) {
            return def;
        }
        try {
            return Integer.parseInt(res);
        } catch (Exception e) {
            return def;
        }
    }

    public SystemSettings getSettings() {
        Map<String, String> settings = capabilities.get().getSystemSettings();
        // A missing map becomes an empty TreeMap, so SystemSettings always receives a map.
        return (new SystemSettings(
                settings == null
                        ? new TreeMap<String, String>()
                        : settings)
        );
    }

    public synchronized void request() {
        // A running fetch makes repeated calls no-ops until it ends.
        if (subscription != null) {
            return;
        }

        subscription = WebService.getServerCapabilitiesRequest()
                .doOnTerminate(() -> subscription = null)
                .subscribe(capabilitiesResponse -> {
                            // Stored before notifying, so getters called from the callback already
                            // see the new data.
                            capabilities.set(capabilitiesResponse);
                            if (readyListener != null) {
                                readyListener.onHolderReady(capabilitiesResponse);
                            }
                        },
                        e -> {
                            if (readyListener != null) {
                                readyListener.onHolderPreparationFailed(e);
                            }
                        });
    }

    public void clear() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        backToDefault();
    }

    public void setHolderReadyListener(OnHolderReadyListener listener) {
        this.readyListener = listener;
        if (readyListener == null && subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

}
