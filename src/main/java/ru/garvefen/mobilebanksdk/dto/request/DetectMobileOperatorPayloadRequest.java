package ru.garvefen.mobilebanksdk.dto.request;

import java.util.Collections;
import java.util.List;

/**
 * Payload of the custom scenario that detects the mobile operator of a phone number. The number
 * is the only parameter.
 */
public class DetectMobileOperatorPayloadRequest extends CommonPayloadRequest {
    private static final String METHOD = "detectMobileOperator";
    private static final String PHONE_PARAM = "phone";

    private final List<PayloadPair> parameters;

    public DetectMobileOperatorPayloadRequest(String phone) {
        super(METHOD);
        this.parameters = Collections.singletonList(new PayloadPair(PHONE_PARAM, phone));
    }

    public List<PayloadPair> getParameters() {
        return parameters;
    }
}
