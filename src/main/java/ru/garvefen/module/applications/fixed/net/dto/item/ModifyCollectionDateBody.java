/*
 * Request body for executeModifyCollectionDate, carrying a card, the new collection date as a
 * plain String that is not parsed here, and a collectionReason text.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ModifyCollectionDateBody extends CardBody {

    /**
     * Collection Date
     */
    public String collectionDate;

    /**
     * reason
     */
    public String collectionReason;

    public ModifyCollectionDateBody(String card, String collectionDate, String collectionReason) {
        super(card);
        this.collectionDate = collectionDate;
        this.collectionReason = collectionReason;
    }
}
