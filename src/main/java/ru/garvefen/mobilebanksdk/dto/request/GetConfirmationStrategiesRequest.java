/*
 * Describes an operation whose confirmation strategies are being requested: action type, amount,
 * source and target kinds, payment provider, subtype and flags. Public constructors fill these
 * from raw values, from a transfer or payment template, or from an operation check request. The
 * template and check-request paths first run one of two private constructors that copy the shared
 * fields, then add their own. Action types travel as integer codes in JSON.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.Money;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;

public class
GetConfirmationStrategiesRequest {
    public ActionType actionType;
    public String operationUID;
    public String paymentProvider;
    public Money amountMoney;
    /**
     * Starts as NO_SUB_TYPE; only the template path and the four-argument check-request
     * constructor overwrite it.
     */
    public OperationsSubType operationSubtype = OperationsSubType.NO_SUB_TYPE;
    public OperationSourceType sourceType;
    public OperationSourceType targetType;
    /**
     * Stays 0 unless built from a transfer template or the check-request constructor that takes
     * flags.
     */
    public int flags;

    public GetConfirmationStrategiesRequest(ActionType actionType) {
        this.actionType = actionType;
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, Money amountMoney) {
        this.actionType = actionType;
        this.amountMoney = amountMoney;
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, Money amountMoney, OperationSourceType sourceType, OperationSourceType targetType) {
        this.actionType = actionType;
        this.amountMoney = amountMoney;
        this.sourceType = sourceType;
        this.targetType = targetType;
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, Money amountMoney, OperationSourceType sourceType, String paymentProvider) {
        this.actionType = actionType;
        this.amountMoney = amountMoney;
        this.sourceType = sourceType;
        this.paymentProvider = paymentProvider;
    }

    /**
     * Sets exactly the same fields as the previous overload; only the argument order differs.
     */
    public GetConfirmationStrategiesRequest(ActionType actionType, String paymentProvider, Money amountMoney, OperationSourceType sourceType) {
        this.actionType = actionType;
        this.amountMoney = amountMoney;
        this.sourceType = sourceType;
        this.paymentProvider = paymentProvider;
    }

    /**
     * Copies uid, amount with currency, subtype and source type from the template. The template
     * must be non-null because its getters are called directly.
     */
    private GetConfirmationStrategiesRequest(ActionType actionType, OperationTemplate template) {
        this.actionType = actionType;
        this.operationUID = template.getUid();
        this.amountMoney = new Money(template.getAmount(), template.getCurrency());
        this.operationSubtype = template.getOperationSubtype();
        this.sourceType = template.getSourceType();
    }

    /**
     * Reads the source type through OperationCheckRequest.getSourceType, which dereferences the
     * request's source, so that source must already be set.
     */
    private GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operation) {
        this.actionType = actionType;
        this.amountMoney = operation.getAmountMoney();
        this.sourceType = operation.getSourceType();
        this.targetType = operation.getTargetType();
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, TransferTemplate transferTemplate) {
        // The cast is required: without it this(...) would resolve back to this same constructor
        // instead of the private template constructor.
        this(actionType, (OperationTemplate) transferTemplate);
        this.targetType = transferTemplate.getTargetType();
        // Target type and flags come only from transfer templates, so they are set after the
        // shared copy.
        this.flags = transferTemplate.getFlags();
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, PaymentTemplate template) {
        // Same cast selects the private constructor; the template's pid then becomes the payment
        // provider.
        this(actionType, (OperationTemplate)template);
        this.paymentProvider = template.getPid();
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operation, OperationsSubType operationSubtype, int flags) {
        this(actionType, operation);
        // Overrides the values copied by the private constructor with the caller's subtype and
        // flags.
        this.operationSubtype = operationSubtype;
        this.flags = flags;
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operation, String paymentProvider) {
        this(actionType, operation);
        this.paymentProvider = paymentProvider;
    }

    public enum ActionType {
        PAYMENT(0),
        TRANSFER(1),
        REPAYMENT(2),
        CONVERSION(3),
        TEMPLATE(4),
        RECENT(5),
        OPEN_ACCOUNT(6),
        CARD_OPERATION(7),
        CARD_ACTIVATION(8);

        private int type;

        private ActionType(int type) {
            this.type = type;
        }

        @JsonCreator
        public static ActionType fromInt(int intValue) {
            ActionType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                ActionType type = types[i];
                if (type.toInt() == intValue) {
                    return type;
                }
            }

            return null;
        }

        @JsonValue
        public int toInt() {
            return this.type;
        }
    }
}
