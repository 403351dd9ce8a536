/*
 * Request body pairing a card number with a new email address; executeChangeEBillingAddress sends
 * it.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ChangeEBillingAddressBody extends CardBody {

    /**
     * new email
     */
    public String email;

    public ChangeEBillingAddressBody(String card, String email) {
        super(card);
        this.email = email;
    }
}
