/*
 * Request body adding a madAmount to a card and comment for executeChangeMAD; the amount is kept
 * as text, not as a number.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ChangeMADBody extends CommentBody {

    /**
     * amount
     */
    public String madAmount;

    public ChangeMADBody(String card, String madAmount, String comment) {
        super(card, comment);
        this.madAmount = madAmount;
    }
}
