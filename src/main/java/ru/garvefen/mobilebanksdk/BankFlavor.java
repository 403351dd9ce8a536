/*
 * Lists the bank flavors the SDK supports, each tied to a name string. toString returns that
 * string, and fromString matches it exactly, case included. getCurrentFlavor caches the first
 * successful lookup in a static field. current() instead asks the running application's SdkConfig,
 * and isIn and isNotIn compare that value with a list of flavors.
 */
package ru.garvefen.mobilebanksdk;

/**
 * Indicate on which bank your application based on
 */
public enum BankFlavor {

    BPC ("bpc"),
    IPS ("ips"),
    GPB ("gpb"),
    SGB ("sgb"),
    AVERS ("avers"),
    CHIEF_BANK ("chiefbank"),
    FINANCE ("finance"),
    SENAGAT ("senagat"),
    TURKMEN("turkmen"),
    TURKMENBASHY("turkmenbashy"),
    TURKMEN_TURK ("turkmenturk"),
    DAYHAN("dayhan"),
    RYSGAL("rysgal"),
    FIBS ("fibs"),
    NAGRA("nagra"),
    BANK_MED("bankmed"),
    HALK("halk"),
    BOA("boa"),
    CARD_PAY("cardpay"),
    KASSA("kassa"),
    ARMBB("armBB"),
    AMKMERCH("amkmerch"),
    AMK("amk"),
    ALP("alp"),
    GUAVA("guava"),
    APS("aps"),
    ALPMERCH("alpmerch"),
    ZBBANK("zbbank");

    private final String flavorName;

    /**
     * Set by the first getCurrentFlavor call that succeeds. Later calls ignore their argument and
     * return this cached value.
     */
    private static BankFlavor sCurrentFlavor;

    BankFlavor(String pName) {
        flavorName = pName;
    }

    public static BankFlavor getCurrentFlavor(String bankName) {
        if(sCurrentFlavor == null){
            sCurrentFlavor = fromString(bankName);
        }
        return sCurrentFlavor;
    }

    /**
     * Matches the name string rather than the constant's name, and the comparison is case
     * sensitive. A null or unknown name throws IllegalArgumentException, so nothing is cached.
     */
    private static BankFlavor fromString(String bankName) {
        if (bankName != null) {
            for(BankFlavor bp : BankFlavor.values()) {
                if(bankName.equals(bp.toString())){
                    return bp;
                }
            }
        }
        throw new IllegalArgumentException("Didn't find bank by the name. Compare your BankFlavor " +
                "values and product flavors name in gradle script.");
    }

    public static BankFlavor current() {
        // Depends on the application's onCreate having run, since that is where the static app
        // reference is set.
        return BaseBankApplication.getApp().getSdkConfig().getBankFlavor();
    }

    /**
     * Check that current flavor is not valueToCheck.
     *
     * @param valuesToCheck - values to compare with current.
     * @return <code>true</code> if <code>BankFlavor.current()</code> not equal any of arguments, <code>false</code> on any match.
     */
    public static boolean isNotIn(BankFlavor... valuesToCheck) {
        // A null array counts as no match. An empty array also falls through to true.
        if (valuesToCheck == null)
            return true; // by logic

        BankFlavor currentFlavor = current();
        for (BankFlavor value: valuesToCheck) {
            if (currentFlavor == value) {
                return false;
            }
        }

        return true;
    }

    public static boolean isIn(BankFlavor... valuesToCheck) {
        return !isNotIn(valuesToCheck);
    }

    @Override
    public String toString() {
        return flavorName;
    }
}
