/*
 * Parses a tagged source string into a card ID and/or account ID, then turns that into a
 * MoneyStorage. create accepts "card:<id>", optionally followed by "[:<account>]", or
 * "account:<no>"; any other input, or any exception during parsing, gives null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import android.util.Log;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class PaymentSource
{
    public String cardId;
    public String accountId;

    private PaymentSource(String cardId, String accountId)
    {
        this.cardId = cardId;
        this.accountId = accountId;
    }


    public static PaymentSource create(String value)
    {
        try{
            if (value == null || value.isEmpty()) return null;
            if (value.startsWith("card:")) {
                // For "card:123[:456]" the split on the literal "[:" gives "card:123" and "456]",
                // so the card is 123 and the account is 456; any text after the first "]" is
                // dropped.
                String[] cardAndServiceAccountString = value.split("\\[:");
                String cardId = cardAndServiceAccountString[0].substring("card:".length());
                String serviceAccountId = null;
                if (cardAndServiceAccountString.length == 1) {
                }
                else if (cardAndServiceAccountString.length == 2) {
                    String accountNo = cardAndServiceAccountString[1];
                    // If no "]" follows, indexOf returns -1, substring throws, and the catch below
                    // turns that into a null result.
                    serviceAccountId = accountNo.substring(0, accountNo.indexOf("]"));
                }
                else {
                    // More than one "[:" separator gives three or more parts, which is rejected.
                    return null;
                }

                return new PaymentSource(cardId, serviceAccountId);
            }
            else if(value.startsWith("account:")) {
                String accountNo = value.substring("account:".length());
                return new PaymentSource(null, accountNo);
            }
        }catch(Exception e){
            Log.d("PaymentSource", "Failed to parse \"value\" parameter: " + value );
            Log.e("PaymentSource", "Failed to parse \"value\" parameter", e);
        }
        return null;
    }

    public MoneyStorage toMoneyStorage()
    {
        // The account takes priority: with both IDs set, the account becomes a LINKED_ACCOUNT that
        // wraps the card as a CARD storage; with only an account it is an ACCOUNT. Otherwise a
        // CARD storage is built from whatever cardId holds.
        if(StringUtils.isNotBlank(accountId)){
            if(StringUtils.isNotBlank(cardId)){
                return new MoneyStorage(accountId, StorageSelectorTypes.LINKED_ACCOUNT, new MoneyStorage(cardId, StorageSelectorTypes.CARD));
            }else{
                return new MoneyStorage(accountId, StorageSelectorTypes.ACCOUNT);
            }
        }else{
            return new MoneyStorage(cardId, StorageSelectorTypes.CARD);
        }
    }
}
