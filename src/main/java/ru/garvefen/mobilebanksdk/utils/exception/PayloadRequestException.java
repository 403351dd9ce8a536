/*
 * Unchecked exception carrying a CommonPayloadResponse. The one-argument constructor reads the
 * response's description field as the message, so it needs a non-null response.
 */
package ru.garvefen.mobilebanksdk.utils.exception;

import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;

public class PayloadRequestException extends RuntimeException {
    private CommonPayloadResponse response;

    public PayloadRequestException(CommonPayloadResponse response) {
        this(response.description, response);
    }

    public PayloadRequestException(String message, CommonPayloadResponse response) {
        super(message);
        this.response = response;
    }

    public CommonPayloadResponse getResponse() {
        return response;
    }

}
