/*
 * Unchecked exception that carries the MainResponse behind a failed request. The one-argument
 * constructor uses the response description as the message. When that description is blank, it
 * uses a fallback that names the value of getResult().
 */
package ru.garvefen.mobilebanksdk.utils.exception;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class RequestException extends RuntimeException {
    private final MainResponse response;

    public RequestException(MainResponse response) {
        this(StringUtils.isBlank(response.getDescription())
                ? "Response with result == " + response.getResult()
                : response.getDescription(), response);
    }

    public RequestException(String message, MainResponse response) {
        super(message);
        this.response = response;
    }

    public MainResponse getResponse() {
        return response;
    }
}
