/*
 * Validates text inside Material TextInputLayouts and shows or clears their error message. The
 * text is read through getEditTextValue, which turns a missing EditText into an empty string.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;
import ru.garvefen.mobilebanksdk.ui.watchers.CarDriverPassportNumberTextWatcher;

public class CheckFieldUtil {


    /**
     * The format rule comes from CarDriverPassportNumberTextWatcher.isValid. An empty error string
     * is set when the value is valid, and the localized incorrect-parameter message otherwise.
     */
    public static boolean checkCarDriverNumber(TextInputLayout textInputLayout) {
        boolean isValid = CarDriverPassportNumberTextWatcher.isValid(getEditTextValue(textInputLayout));
        TextInputLayoutHelper.setError(textInputLayout, isValid ? "" :
                BaseBankApplication.getContext().getString(R.string.error_incorrect_param));
        return isValid;
    }


    /**
     * TextInputLayoutHelper shows the error using bounds 12 and 12, while the returned result
     * counts characters after removing spaces, so only exactly 12 pass; e.g. "1234 5678 9012" has
     * 12.
     */
    public static boolean checkInn(TextInputLayout inn) {
        TextInputLayoutHelper.setError(inn, 12, 12);
        int length = getEditTextValue(inn).replace(" ", "").length();
        return length >= 12 && length <= 12;
    }

    private static String getEditTextValue(TextInputLayout textInputLayout) {
        EditText editText = textInputLayout.getEditText();
        return editText != null ? editText.getText().toString() : "";
    }

}
