/*
 * Chooses the phone formatter by BankFlavor.current(): BOA gets BoAPhoneNumberFormatter, which
 * also sets a key listener on the EditText, while others get PhoneNumberWithBracketsFormatter and
 * the EditText is unused. The caller still has to attach the returned watcher.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.TextWatcher;
import android.widget.EditText;

import ru.garvefen.mobilebanksdk.BankFlavor;

public class PhoneNumberFormatterCreator {

    public static TextWatcher create(EditText editText) {
        if (BankFlavor.current() == BankFlavor.BOA) {
            return new BoAPhoneNumberFormatter(editText);
        } else {
            return new PhoneNumberWithBracketsFormatter();
        }
    }

    public static TextWatcher create(EditText editText, int maxLength) {
        if (BankFlavor.current() == BankFlavor.BOA) {
            return new BoAPhoneNumberFormatter(editText, maxLength);
        } else {
            return new PhoneNumberWithBracketsFormatter(maxLength);
        }
    }
}
