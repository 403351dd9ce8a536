/*
 * Abstract base for every request body, holding the card number that each subclass inherits.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public abstract class CardBody {

    /**
     * card number
     */
    public String card;

    public CardBody(String card) {
        this.card = card;
    }
}
