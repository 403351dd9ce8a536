package com.garvefen.sdk.module.barcode.settings;

import java.io.Serializable;

/**
 * Two flags read by the QR parser; the no-argument constructor turns both on.
 */
public class ParserSettings implements Serializable {

    private boolean checkIPS;
    private boolean checkCurrency;

    /**
     * Default constructor<br>
     *     - {@link #checkIPS} - true<br>
     *     - {@link #checkCurrency} - true
     */
    public ParserSettings() {
        checkIPS = true;
        checkCurrency = true;
    }

    /**
     * Arguments run IPS first, then currency, the reverse of the assignment order below.
     */
    public ParserSettings(boolean checkIPS, boolean checkCurrency) {
        this.checkCurrency = checkCurrency;
        this.checkIPS = checkIPS;
    }

    /**
     * Default = true
     * @return flag to check merchantIPS or not
     */
    public boolean isCheckMerchantIPS() {
        return checkIPS;
    }

    /**
     * Default = true
     * @return flag to check transaction Currency or not
     */
    public boolean isCheckCurrency() {
        return checkCurrency;
    }
}
