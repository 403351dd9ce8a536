/*
 * Serializable description of an operation to check: amount, payment source, target kind and id,
 * plain and secure parameter maps, and a confirmation strategy. The source type and id are not
 * stored; they are read through the source item. Card tokens are applied by editing the secure
 * map. A raw card number is swapped for its masked form, and token ids are added under fixed keys.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.helpers.StringFormatHelper;
import com.garratro.outputs.Money;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.TokenRequestUser;

public class OperationCheckRequest implements TokenRequestUser, Serializable {
    private Money amountMoney;
    private PaymentSourceItem source;
    private OperationSourceType targetType;
    private String targetId;
    private Map<String, String> params;
    private Map<String, String> secureParams;
    private ConfirmRequestDescriptor.Type confirmationStrategy;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    /**
     * Throws NullPointerException when no source has been set; getSourceId behaves the same way.
     */
    @Deprecated
    public OperationSourceType getSourceType() {
        return source.getSourceType();
    }

    @Deprecated
    public String getSourceId() {
        return source.getSourceID();
    }

    public OperationSourceType getTargetType() {
        return targetType;
    }

    public void setTargetType(OperationSourceType candidateType) {
        this.targetType = candidateType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String candidateId) {
        this.targetId = candidateId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public ConfirmRequestDescriptor.Type getConfirmationStrategy() {
        return confirmationStrategy;
    }

    public void setConfirmationStrategy(ConfirmRequestDescriptor.Type confirmationStrategy) {
        this.confirmationStrategy = confirmationStrategy;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }

    public PaymentSourceItem getSource() {
        return source;
    }

    public void setSource(PaymentSourceItem source) {
        this.source = source;
    }

    @Override
    public void applyToken(String tokenId) {
        if (secureParams == null) {
            // Creates the map on demand, so a request built without secure parameters can still
            // receive a token.
            secureParams = new HashMap<>();
        }
        if (secureParams.containsKey("cardNumber")) {
            String numberObfuscated = StringFormatHelper.maskCardNumber(secureParams.get("cardNumber"));
            secureParams.remove("cardNumber");
            secureParams.put("obfuscatedCardNumber", numberObfuscated);
        }
        // Runs whether or not a card number was present, and overwrites any earlier cardTokenId.
        secureParams.put("cardTokenId", tokenId);
    }

    /**
     * Target-side variant: it masks the number passed in instead of reading the map, and leaves
     * any existing cardNumber entry untouched. It only adds or overwrites the two target keys.
     */
    public void applyTokenForTarget(String tokenId, String cardNumber) {
        if (secureParams == null) {
            secureParams = new HashMap<>();
        }
        String numberObfuscated = StringFormatHelper.maskCardNumber(cardNumber);
        secureParams.put("obfuscatedTargetCardNumber", numberObfuscated);
        secureParams.put("targetCardTokenId", tokenId);
    }
}
