/*
 * Maps eleven constants to request keys via getName; CARD and ACCOUNT give the dotted keys
 * "source.card" and "source.account", while SECURE_PARAM_PREFIX gives "secure.", ending in a dot
 * unlike the rest.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum CustomScenarioParameters {

    PID("pid"),
    FLASH("flash"),
    PAYLOAD("payload"),
    AMOUNT("amount"),
    CARD("source.card"),
    ACCOUNT("source.account"),
    SECURE_PARAM_PREFIX("secure."),
    CURRENCY("currency"),
    CONFIRM_VAL("confirmVal"),
    TRANS_REF("transRef"),
    CONFIRMATION_STRATEGY("confirmationStrategy");

    private String name;

    CustomScenarioParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
