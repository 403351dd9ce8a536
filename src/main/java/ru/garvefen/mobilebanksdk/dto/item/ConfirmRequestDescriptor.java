package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * How the server asks the client to confirm an operation (the "confirmReq" of check and execute
 * responses). A scratch code request also names the card and the code to enter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmRequestDescriptor implements Serializable {

    /**
     * toString() is the server's name of the confirmation strategy, also sent back as
     * "confirmationStrategy".
     */
    public enum Type implements Serializable {
        OTP("otp"),
        OTP_BY_MAIL("otp_by_mail"),
        PASSWORD("password"),
        SCRATCH_CODE("scratchcode"),
        AGREEMENT("agreement"),
        FINGERPRINT("fingerprint");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Unknown names return null.
         */
        @JsonCreator
        public static Type fromString(String value) {
            for (Type type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    private Type type;
    private String scardNum;
    private String scodeId;
    private String agreementInfo;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getScardNum() {
        return scardNum;
    }

    public void setScardNum(String scardNum) {
        this.scardNum = scardNum;
    }

    public String getScodeId() {
        return scodeId;
    }

    public void setScodeId(String scodeId) {
        this.scodeId = scodeId;
    }

    public String getAgreementInfo() {
        return agreementInfo;
    }

    public void setAgreementInfo(String agreementInfo) {
        this.agreementInfo = agreementInfo;
    }
}
