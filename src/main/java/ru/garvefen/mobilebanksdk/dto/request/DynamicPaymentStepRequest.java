package ru.garvefen.mobilebanksdk.dto.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a dynamic payment: the provider and the values entered so far. The first step
 * sends an empty map.
 */
public class DynamicPaymentStepRequest extends CommonRequest {
    public String pid;
    public Map<String, Object> parameters = new HashMap<>();
}
