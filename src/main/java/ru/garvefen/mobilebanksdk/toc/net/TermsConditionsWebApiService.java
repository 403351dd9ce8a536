/*
 * Real-network version of TermsConditionsApiService. Each method builds a WebRequest typed by its
 * response class, sets the matching TermsConditionsApiPath and loads it on the calling thread,
 * letting any exception reach the caller.
 */
package ru.garvefen.mobilebanksdk.toc.net;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.mobilebanksdk.net.rest.WebRequest;
import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

class TermsConditionsWebApiService implements TermsConditionsApiService {

    public static String getLanguage() {
        return BaseBankApplication.getLocale().getLanguage();
    }

    @Override
    public TermsConditionsResponse executeGetTermsAndConditions() throws Exception {
        WebRequest<TermsConditionsResponse, CommonRequest> request = new WebRequest<>(TermsConditionsResponse.class);
        request.setPath(TermsConditionsApiPath.TERMS_CONDITIONS_CONTENT);
        // The language comes from the application's current locale, for example "ru" for a Russian
        // locale, so the content request follows the app language at call time.
        request.addParameter("lang", getLanguage());

        return request.loadDataFromNetwork();
    }

    @Override
    public MainResponse executeAcceptTermsAndConditions() throws Exception {
        WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
        // Unlike the content request, acceptance sends no lang parameter.
        request.setPath(TermsConditionsApiPath.TERMS_CONDITIONS_ACCEPT);

        return request.loadDataFromNetwork();
    }
}
