package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * A check of a payment to the provider pid.
 */
public class PaymentCheckRequest extends OperationCheckRequest implements Serializable {
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
