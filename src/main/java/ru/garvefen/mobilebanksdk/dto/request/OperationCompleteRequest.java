package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Completes an executed operation named by transRef, with a confirmation value or the MD and PaRes
 * of a 3-D Secure check.
 */
public class OperationCompleteRequest implements Serializable {
    private String transRef;
    private String confirmVal;
    private String md;
    private String paRes;

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getPaRes() {
        return paRes;
    }

    public void setPaRes(String paRes) {
        this.paRes = paRes;
    }
}
