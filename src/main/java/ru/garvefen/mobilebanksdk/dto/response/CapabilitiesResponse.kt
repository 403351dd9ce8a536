/*
 * Holds the capabilities a response reports: supported regions, currencies, functions and service
 * requests, plus module and system settings maps and access attributes. Every property is
 * nullable, and only supportedFunctions starts non-null, as a fresh FunctionRecord().
 */
package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord
import ru.garvefen.mobilebanksdk.dto.item.ServiceRequest

open class CapabilitiesResponse : MainResponse() {

	var supportedRegions: List<RegionRecord>? = null
	var supportedCurrencies: List<CurrencyRecord>? = null
	var supportedFunctions: FunctionRecord? = FunctionRecord()
	var serviceRequests: List<ServiceRequest>? = null
	var modulesSettings: Map<String, Map<String?, String?>>? = null
	var systemSettings: Map<String?, String?>? = null
	var accessAttributes: List<String>? = null
}
