/*
 * Check request for a saved template identified by uid. It carries an amount, an optional target
 * amount, secure parameters and a confirmation strategy, all as public fields.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.outputs.Money;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

public class TemplatesCheckRequest {
    public String uid;
    public Money amountMoney;
    public Money targetAmountMoney;
    public Map<String, String> secureParams;
    public ConfirmRequestDescriptor.Type confirmationStrategy;
    /**
     * Leaves every field null, for callers that assign the public fields directly.
     */
    public TemplatesCheckRequest() {

    }

    public TemplatesCheckRequest(String uid, Money amountMoney,
                                 ConfirmRequestDescriptor.Type confirmationStrategy) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.confirmationStrategy = confirmationStrategy;
    }

    /**
     * The only constructor that sets targetAmountMoney; the others leave it null.
     */
    public TemplatesCheckRequest(String uid, Money amountMoney, Money targetAmountMoney,
                                 ConfirmRequestDescriptor.Type confirmationStrategy) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.confirmationStrategy = confirmationStrategy;
        this.targetAmountMoney = targetAmountMoney;
    }

    /**
     * Adds secure parameters to the uid, amount and strategy; the target amount stays null.
     */
    public TemplatesCheckRequest(String uid, Money amountMoney,
                                 ConfirmRequestDescriptor.Type confirmationStrategy,
                                 Map<String, String> secureParams) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.confirmationStrategy = confirmationStrategy;
        this.secureParams = secureParams;
    }
}
