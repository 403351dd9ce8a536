/*
 * Simulator version of TermsConditionsApiService. Each call logs its name, takes the response from
 * the FakeTermsConditionsWebServiceStorage singleton and passes it to FakeApiService.delay with a
 * delay value of 500, so callers see a network-like wait. TermsConditionsWebService uses this
 * class while fake mode is on.
 */
package ru.garvefen.mobilebanksdk.toc.net;

import android.util.Log;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.net.rest.FakeApiService;
import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

class FakeTermsConditionsApiService implements TermsConditionsApiService {

    private final static int START_FAKE_DELAY = 500;
    private final String TAG = FakeTermsConditionsApiService.class.getSimpleName();

    FakeTermsConditionsApiService() {
    }

    @Override
    public TermsConditionsResponse executeGetTermsAndConditions() throws Exception {
        Log.d(TAG, "executeGetTermsAndConditions");
        // The storage call runs before delay is entered, so the response is already built, and
        // null if its parsing failed, before the wait starts.
        return FakeApiService.delay(TAG, FakeTermsConditionsWebServiceStorage.getInstance().getTermsAndConditions(), START_FAKE_DELAY);
    }

    @Override
    public MainResponse executeAcceptTermsAndConditions() throws Exception {
        Log.d(TAG, "executeAcceptTermsAndConditions");
        return FakeApiService.delay(TAG, FakeTermsConditionsWebServiceStorage.getInstance().acceptTermsAndConditions(), START_FAKE_DELAY);
    }
}
