/*
 * Request body for executeInstallmentPlanForTransaction: card, transaction and comment from
 * TransactionBody, plus the installment number as a primitive int, so it can never be null.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ConvertInstallmentPlanBody extends TransactionBody {

    /**
     * number of installment
     */
    public int installment;

    public ConvertInstallmentPlanBody(String card, String transaction, int installment, String comment) {
        super(card, transaction, comment);
        this.installment = installment;
    }
}
