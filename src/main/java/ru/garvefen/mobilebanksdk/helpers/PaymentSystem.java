/*
 * Identifies a card network from a card-number prefix. Each constant's regular expression is tried
 * in declaration order, the first full match is returned, and UNKNOWN is the fallback.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.regex.Pattern;

public enum PaymentSystem {
    AMERICAN_EXPRESS("3[47].*"),
    DINERS_CLUB("30[0-5].*"),
    JCB("35.*"),
    MASTER_CARD("5[1-5].*"),
    MAESTRO("(?:5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|0604|6390).*"),
    VISA("4.*"),
    UNION_PAY("6[^7].*"),
    MIR("(?:676454|22).*"),
    UNKNOWN("");

    private Pattern pattern;

    PaymentSystem(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /**
     * A pattern must match the whole prefix, so a single "5" matches nothing and gives UNKNOWN.
     * Declaration order settles overlaps: "6304" is caught by MAESTRO before UNION_PAY, and
     * "676454" fails UNION_PAY's 6[^7] and reaches MIR.
     */
    public static PaymentSystem identify(String prefix) {
        if (prefix != null) {
            for (PaymentSystem candidate : values()) {
                if (candidate.pattern.matcher(prefix).matches()) {
                    return candidate;
                }
            }
        }
        return PaymentSystem.UNKNOWN;
    }
}
