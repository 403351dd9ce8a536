package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * A check of a transfer or repayment, with the recipient's full name and the transfer flags.
 */
public class TransferCheckRequest extends OperationCheckRequest implements Serializable {
    private String fullName;
    private int flags;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
