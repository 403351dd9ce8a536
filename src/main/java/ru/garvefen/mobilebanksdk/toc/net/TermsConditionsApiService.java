package ru.garvefen.mobilebanksdk.toc.net;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

/**
 * Service for terms and conditions requests
 */
interface TermsConditionsApiService {
    /**
     * Get Terms and Conditions
     *
     * @return TermsConditionsResponse
     */
    TermsConditionsResponse executeGetTermsAndConditions() throws Exception;

    /**
     * Accept Terms and Conditions
     *
     * @return MainResponse
     */
    MainResponse executeAcceptTermsAndConditions() throws Exception;
}
