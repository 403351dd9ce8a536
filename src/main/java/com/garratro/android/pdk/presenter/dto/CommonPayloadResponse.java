/*
 * Holds a result code and description in public fields, where 0 means success; setResults copies
 * both from a MainResponse, which must be non-null.
 */
package com.garratro.android.pdk.presenter.dto;

public class CommonPayloadResponse {
    public int result;//0 - SUCCESS
    public String description;

    public CommonPayloadResponse() {
    }

    /**
     * Both fields are overwritten, even with a null description.
     */
    public void setResults(MainResponse mainResponse) {
        result = mainResponse.getResult();
        description = mainResponse.getDescription();
    }

    public boolean isSuccess() {
        return result == 0;
    }
}
