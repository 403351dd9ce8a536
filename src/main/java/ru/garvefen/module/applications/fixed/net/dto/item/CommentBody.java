/*
 * Concrete card body adding a free-text comment; several other bodies extend it and fill it
 * through super.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class CommentBody extends CardBody {

    /**
     * comment
     */
    public String comment;

    public CommentBody(String card, String comment) {
        super(card);
        this.comment = comment;
    }
}
