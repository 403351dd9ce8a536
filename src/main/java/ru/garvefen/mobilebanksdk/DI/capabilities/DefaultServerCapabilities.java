/*
 * Provides a fallback CapabilitiesResponse with an empty FunctionRecord, no regions, and the
 * currency records from newInstanceEur, newInstanceUsd and newInstanceRub.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;

class DefaultServerCapabilities extends CapabilitiesResponse {
    DefaultServerCapabilities() {
        FunctionRecord functionRecord = new FunctionRecord();
        setSupportedFunctions(functionRecord);
        setSupportedRegions(Collections.<RegionRecord>emptyList());
        // Arrays.asList gives a fixed-size list: entries can be replaced but not added or removed.
        List<CurrencyRecord> currencies = Arrays.asList(CurrencyRecord.newInstanceEur(),
                CurrencyRecord.newInstanceUsd(),
                CurrencyRecord.newInstanceRub());
        setSupportedCurrencies(currencies);
    }
}
