/*
 * Comment body that also names a transaction; executeCreateDispute sends it, and
 * ConvertInstallmentPlanBody extends it.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class TransactionBody extends CommentBody {

    /**
     * transaction
     */
    public String transaction;

    public TransactionBody(String card, String transaction, String comment) {
        super(card, comment);
        this.transaction = transaction;
    }
}
