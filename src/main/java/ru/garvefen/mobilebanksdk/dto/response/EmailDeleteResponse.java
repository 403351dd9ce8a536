/*
 * Carries one usedInSubscriptions flag returned for an email deletion; it reads false when the
 * response omits it.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

public class EmailDeleteResponse extends MainResponse {

    private boolean usedInSubscriptions;

    public boolean isUsedInSubscriptions() {
        return usedInSubscriptions;
    }

    public void setUsedInSubscriptions(boolean usedInSubscriptions) {
        this.usedInSubscriptions = usedInSubscriptions;
    }
}
