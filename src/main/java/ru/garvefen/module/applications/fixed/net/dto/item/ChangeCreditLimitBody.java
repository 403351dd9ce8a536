/*
 * Request body with a card, a comment and a new credit limit, held as BigDecimal so decimal digits
 * stay exact.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

import java.math.BigDecimal;

public class ChangeCreditLimitBody extends CommentBody {

    /**
     * credit limit
     */
    public BigDecimal limit;

    public ChangeCreditLimitBody(String card, BigDecimal limit, String comment) {
        super(card, comment);
        this.limit = limit;
    }
}
