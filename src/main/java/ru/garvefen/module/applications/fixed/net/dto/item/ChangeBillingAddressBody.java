/*
 * Request body pairing a card number with a new address; executeChangeBillingAddress sends it.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ChangeBillingAddressBody extends CardBody {

    /**
     * new address
     */
    public String address;

    public ChangeBillingAddressBody(String card, String address) {
        super(card);
        this.address = address;
    }
}
