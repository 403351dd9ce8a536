/*
 * Adds a description to the result code and converts the other response shapes into this one
 * through copy constructors. With a null source an instance keeps result 0 and a null description,
 * which isSuccess reports as success.
 */
package com.garratro.android.pdk.presenter.dto;

public class MainResponse extends CommonResponse {

    private String description;

    public MainResponse() {
    }

    public MainResponse(MainResponse response) {
        if (response == null) {
            return;
        }
        setResult(response.getResult());
        setDescription(response.getDescription());
    }

    public MainResponse(CommonPayloadResponse response) {
        if (response == null) {
            return;
        }
        setResult(response.result);
        setDescription(response.description);
    }

    /**
     * The result is copied, and the description is taken from the nested errorDesc message.
     */
    public MainResponse(ModulesV1_0Response response) {
        if (response == null) {
            return;
        }
        setResult(response.getResult());
        // If errorDesc was set to null, the description stays null.
        if (response.errorDesc != null) {
            setDescription(response.errorDesc.userMessage);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
