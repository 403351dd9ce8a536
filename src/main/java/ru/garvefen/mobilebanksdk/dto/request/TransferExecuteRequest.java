/*
 * Holds the data for executing a transfer on top of OperationExecuteRequest: a target type and id,
 * a full name, a transaction reference, a memo, integer flags, a subtype and a map of secure
 * parameters. As a TokenRequestUser it provides applyToken, which rewrites the secure parameters
 * once a card token id is known so the raw card number no longer travels with the request.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.helpers.StringFormatHelper;

import java.io.Serializable;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.net.TokenRequestUser;

public class TransferExecuteRequest extends OperationExecuteRequest implements TokenRequestUser, Serializable {

    private OperationSourceType targetType;
    private String targetId;
    private String fullName;
    private String transRef;
    private String memo;
    private int flags;
    /**
     * Defaults to NO_SUB_TYPE, so a request that never sets a subtype still carries a non-null
     * value.
     */
    private OperationsSubType operationSubtype = OperationsSubType.NO_SUB_TYPE;
    /**
     * Stored by reference. applyToken edits this same map in place, so the map given to
     * setSecureParams must be mutable, and the caller's copy changes too.
     */
    private Map<String, String> secureParams;

    public OperationSourceType getTargetType() {
        return targetType;
    }

    public void setTargetType(OperationSourceType targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public OperationsSubType getOperationSubtype() {
        return operationSubtype;
    }

    public void setOperationSubtype(OperationsSubType operationSubtype) {
        this.operationSubtype = operationSubtype;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }

    @Override
    public void applyToken(String tokenId) {
        // Does nothing when no map is set or the map has no cardNumber key. A second call after a
        // successful one is therefore a no-op, because the key is gone by then.
        if (secureParams != null && secureParams.containsKey("cardNumber")) {
            String prettyCardNumber = StringFormatHelper.maskCardNumber(secureParams.get("cardNumber"));
            // Clearing first drops the raw number and every other entry, leaving exactly two keys:
            // the masked number and the token id.
            secureParams.clear();
            secureParams.put("obfuscatedCardNumber", prettyCardNumber);
            secureParams.put("cardTokenId", tokenId);
        }
    }
}
