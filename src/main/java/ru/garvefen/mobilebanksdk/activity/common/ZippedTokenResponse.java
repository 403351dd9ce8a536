package ru.garvefen.mobilebanksdk.activity.common;

import ru.garvefen.mobilebanksdk.dto.response.ExternalCardTokenResponse;

/**
 * Holds the token responses of the source and target cards together.
 */
public class ZippedTokenResponse {

    public ExternalCardTokenResponse sourceResponse;
    public ExternalCardTokenResponse targetResponse;

    /**
     * Both responses are stored as given, without null checks, in public non-final fields.
     */
    public ZippedTokenResponse(ExternalCardTokenResponse source, ExternalCardTokenResponse target) {
        this.sourceResponse = source;
        this.targetResponse = target;
    }
}
