/*
 * Phone-number input that formats text as it is typed, through one replaceable formatting
 * TextWatcher. By default the watcher comes from PhoneNumberFormatterCreator, which can also make
 * one for a maximum length; setPattern installs a jQuery-style mask instead. Each replacement
 * removes the previous watcher, so only one formats at a time.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.garratro.inputs.validators.watchers.jquerymask.JQueryMaskTextWatcher;
import com.garratro.inputs.validators.watchers.jquerymask.NumericCharacterValidatorsFactory;

import ru.garvefen.mobilebanksdk.ui.watchers.PhoneNumberFormatterCreator;

public class PhoneNumberEditText extends CustomEditText {

    private TextWatcher phoneNumberPattern;
    /**
     * The watcher most recently added through addNewTextChangedListener. After every add it is the
     * same object as phoneNumberPattern.
     */
    private TextWatcher lastTextWatcher;

    public PhoneNumberEditText(Context context) {
        super(context);
        init();
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setMaxLength(int maxLength) {
        if (lastTextWatcher != null) {
            removeTextChangedListener(lastTextWatcher);
        }
        if (phoneNumberPattern != null) {
            removeTextChangedListener(phoneNumberPattern);
        }
        phoneNumberPattern = PhoneNumberFormatterCreator.create(this, maxLength);
        addNewTextChangedListener(phoneNumberPattern);
    }

    protected void init() {
        setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (isInEditMode())
            return;

        phoneNumberPattern = PhoneNumberFormatterCreator.create(this);
        addNewTextChangedListener(phoneNumberPattern);
    }

    private void addNewTextChangedListener(TextWatcher textWatcher) {
        lastTextWatcher = textWatcher;
        addTextChangedListener(lastTextWatcher);
    }

    /**
     * Removes any delimiters in the input phone number.
     */
    public Editable getNormalizeText() {
        // Keeps a leading plus and every digit and drops any other character. For example, "+7
        // (912) 345-67-89" becomes "+79123456789". Returns a new Editable, not the field's own
        // text.
        String normalized = getText()
                .toString()
                .replaceAll("((?<!^)[^0-9]|^[^0-9+])", "");

        return new Editable.Factory().newEditable(normalized);
    }

    public int getLength() {
        String clearPhone = getText().toString().replaceAll("[^[\\d]]", "");
        return clearPhone.length();
    }

    public void setPattern(String pattern) {
        if (phoneNumberPattern != null) {
            removeTextChangedListener(phoneNumberPattern);
        }
        // Each mask placeholder is checked by the numeric character validators, and the new mask
        // replaces whatever formatter was active.
        phoneNumberPattern = new JQueryMaskTextWatcher(pattern, new NumericCharacterValidatorsFactory());
        addNewTextChangedListener(phoneNumberPattern);
    }
}
