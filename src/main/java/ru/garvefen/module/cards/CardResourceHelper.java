/*
 * Turns card type and status enum values into drawable and string resource IDs through static
 * switch lookups.
 */
package ru.garvefen.module.cards;

import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard;

public class CardResourceHelper {

    public static int mapIcon(NonFinancialCard.Type type) {
        // Null, and any type the switch does not list, falls back to the invisible pixel, so a
        // drawable ID is always returned.
        if (type == null) {
            return R.drawable.invisible_pixel;
        }

        switch (type) {
            case PRIORITY_PASS:
                return R.drawable.card_logo_priority_pass;
            case IAPA:
                return R.drawable.card_logo_iapa;
        }
        return R.drawable.invisible_pixel;
    }

    public static int mapStatus(NonFinancialCard.Status status) {
        // Null or unlisted statuses map to the empty string resource instead of failing.
        if (status == null) {
            return R.string.empty_string;
        }

        switch (status) {
            case VALID:
                return R.string.card_status_valid;
            case EXPIRED:
                return R.string.card_status_expired;
        }
        return R.string.empty_string;
    }

    public static int mapType(NonFinancialCard.Type type) {
        // Follows the same rule: null or unknown types give the empty string resource.
        if (type == null) {
            return R.string.empty_string;
        }

        switch (type) {
            case PRIORITY_PASS:
                return R.string.priority_pass;
            case IAPA:
                return R.string.iapa;
        }
        return R.string.empty_string;
    }

}
