/*
 * Builds canned responses for the simulator's fake services, all of which report their status
 * through MainResponse's result code: setSuccess writes 0 and setFailed writes 112.
 */
package ru.garvefen.mobilebanksdk.simulator;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;

public class FakeHelper {
    public static void setSuccess(MainResponse mainResponse) {
        mainResponse.setResult(0);
    }

    public static void setFailed(MainResponse mainResponse) {
        mainResponse.setResult(112);
    }

    public static MainResponse newCommonResponse() {
        MainResponse mainResponse = new MainResponse();
        setSuccess(mainResponse);
        return mainResponse;
    }

    /**
     * Returns a successful card-link response with a fixed card identifier and recent operation
     * id, so every call yields the same values; CardLinkResponse can go to setSuccess because it
     * is a MainResponse.
     */
    public static CardLinkResponse newCardLinkResponse() {
        CardLinkResponse cardLinkResponse = new CardLinkResponse();
        setSuccess(cardLinkResponse);
        cardLinkResponse.setCardIdentifier("1234");
        cardLinkResponse.setRecentOpId("54322");
        return cardLinkResponse;
    }

    /**
     * Sets result 109 directly instead of going through setSuccess or setFailed.
     */
    public static CommonExecuteResponse newInvalidPassCommonExecuteResponse() {
        CommonExecuteResponse commonExecuteResponse = new CommonExecuteResponse();
        commonExecuteResponse.setResult(109);
        return commonExecuteResponse;
    }
}
