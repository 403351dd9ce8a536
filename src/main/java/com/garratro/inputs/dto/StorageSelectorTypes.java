/*
 * Lists the kinds of money storage a selector can deal with, such as cards, accounts, wallets and
 * phone.
 */
package com.garratro.inputs.dto;

public enum StorageSelectorTypes {

    CARD,

    ACCOUNT,

    LINKED_ACCOUNT,

    WALLET,

    LINKED_EXTERNAL_CARD,

    PHONE

}
