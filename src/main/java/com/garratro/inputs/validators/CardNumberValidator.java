/*
 * Prepares a card-number field and checks that its digit count, with spaces removed, reaches a
 * minimum length.
 */
package com.garratro.inputs.validators;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.garratro.inputs.helpers.InputFactorySettings;
import com.garratro.inputs.validators.watchers.CardNumberTextWatcher;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class CardNumberValidator extends BaseTextLengthValidator {

    public static final int CARD_NUMBER_MAX_LENGHT = 19;
    public static final int CARD_NUMBER_MIN_LENGHT = 13;
    public static final int CARD_NUMBER_WITH_WHITE_SPACES_MIN_LENGHT = 16;
    public static final int FORMATED_CARD_NUMBER_MAX_LENGHT = 23;

    private final int cardMinLength;

    @Deprecated
    public CardNumberValidator() {
        // The deprecated constructor fixes the minimum at 16 digits; the other constructor reads
        // it from the settings.
        this.cardMinLength = CARD_NUMBER_WITH_WHITE_SPACES_MIN_LENGHT;
    }

    public CardNumberValidator(final InputFactorySettings settings) {
        this.cardMinLength = settings.getCardMinLength();
    }

    @Override
    public void prepare(EditText editText) {
        // The 23-character cap counts the spaces in the formatted text. Input is limited to digits
        // and spaces, and the watcher reformats the text as it changes.
        addLengthValidator(FORMATED_CARD_NUMBER_MAX_LENGHT, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        editText.addTextChangedListener(new CardNumberTextWatcher(editText));
    }

    @Override
    public List<String> validate(Context context, String value) {
        List<String> result = null;

        // Null or empty input yields no error.
        if (value != null && !value.isEmpty()) {
            value = value.replace(" ", "");

            // Spaces are removed before counting. For example, "4111 1111 1111" has 12 digits,
            // which is below 16, so the error reports 16.
            if (value.length() < cardMinLength) {
                result = Collections.singletonList(String.format(context.getString(R.string.error_field_length), cardMinLength));
            }
        }
        return result;
    }
}
