/*
 * Collects a new card's number, expiry date and security code, and keeps the feedback on them live
 * while the user types. initView attaches formatting, length, Luhn and change watchers to the
 * three fields once, and every edit to any field reports the card item to the registered change
 * action. isValid repeats the length and Luhn checks and adds an expiry check that also marks the
 * date field. getCardNumber returns the number without spaces.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.inputs.validators.watchers.CardExpirationDateTextWatcher;
import com.garratro.inputs.validators.watchers.CardNumberTextWatcher;
import com.garratro.outputs.helpers.DateHelper;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.LuhnErrorWatcher;
import ru.garvefen.module.cards.NewExternalCardPaymentSourceItem;
import ru.garvefen.module.cards.R;

/**
 * Show edit text to input card number, expire date and secure code.
 */
public class NewExternalCardInputView extends FrameLayout {

    private final NewExternalCardPaymentSourceItem sourceItem;

    private TextInputLayout inputCardNumber;
    private TextInputLayout inputSecureCode;
    private TextInputLayout inputExpireDate;

    private Action<PaymentSourceItem> onChangeAction;

    public NewExternalCardInputView(Context context, NewExternalCardPaymentSourceItem sourceItem) {
        super(context);
        this.sourceItem = sourceItem;

        bindView(context);
        initView();
    }

    private void bindView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_new_external_card_input, this);
        inputCardNumber = findViewById(R.id.input_card_number);
        inputSecureCode = findViewById(R.id.input_secure_code);
        inputExpireDate = findViewById(R.id.input_expire_date);
    }

    public void setOnChangeAction(Action<PaymentSourceItem> onChangeAction) {
        this.onChangeAction = onChangeAction;
    }

    private void notifyOnChangeAction() {
        if (onChangeAction != null) {
            onChangeAction.action(sourceItem);
        }
    }

    private void initView() {
        // If the layout lacks any of the three edit texts, no watcher or filter is set on any
        // field and the view stays unformatted.
        if (inputCardNumber.getEditText() != null
                && inputSecureCode.getEditText() != null
                && inputExpireDate.getEditText() != null) {

            // For example, 16 digits with 3 separating spaces take 16 + 3 = 19 characters, the
            // most the field accepts.
            inputCardNumber.getEditText().setFilters(new InputFilter[]{
                    // maximum allowable characters in the card field (including spaces)
                    new InputFilter.LengthFilter(19)
            });
            inputCardNumber.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            // Spaces are accepted besides digits, matching the spaced form the number is kept in.
            inputCardNumber.getEditText().setKeyListener(
                    DigitsKeyListener.getInstance("0123456789 "));

            inputCardNumber.getEditText().addTextChangedListener(
                    new CardNumberTextWatcher(inputCardNumber.getEditText()));

            inputCardNumber.getEditText().addTextChangedListener(
                    new CharacterCountErrorWatcher(inputCardNumber, 16, 19));

            inputSecureCode.getEditText().addTextChangedListener(
                    new CharacterCountErrorWatcher(inputSecureCode, 3, 3));

            inputExpireDate.getEditText().addTextChangedListener(new CardExpirationDateTextWatcher());

            // The expiry field, like the security code, must be exactly 5 characters, both here
            // and in isValid.
            inputExpireDate.getEditText().addTextChangedListener(
                    new CharacterCountErrorWatcher(inputExpireDate, 5, 5));

            // The change watcher is added before the Luhn watcher, so the change action runs
            // before the Luhn check reacts to the same edit.
            inputCardNumber.getEditText().addTextChangedListener(onChangeTextWatcher);
            // добавляем в дополнительно в первое поле проверку по алгоритму Луна.
            inputCardNumber.getEditText().addTextChangedListener(
                    new LuhnErrorWatcher(inputCardNumber));
            inputSecureCode.getEditText().addTextChangedListener(onChangeTextWatcher);
            inputExpireDate.getEditText().addTextChangedListener(onChangeTextWatcher);
        }
    }

    /**
     * The conditions short-circuit in order, so the expiry check, which also sets or clears the
     * date field's error, runs only once all three lengths pass. The Luhn check gets the text with
     * its spaces.
     */
    public boolean isValid() {
        return inputCardNumber.getEditText() != null
                && inputSecureCode.getEditText() != null
                && inputExpireDate.getEditText() != null
                && inputCardNumber.getEditText().getText().length() >= 16
                && inputSecureCode.getEditText().getText().length() == 3
                && inputExpireDate.getEditText().getText().length() == 5
                && !isExpirationDateInPast()
                && LuhnErrorWatcher.Companion.luhnAlgorithm(
                inputCardNumber.getEditText().getText().toString());
    }

    public String getCardNumber() {
        // Spaces are stripped, so "1234 5678 9012 3456" is returned as "1234567890123456".
        return inputCardNumber.getEditText().getText().toString().replace(" ", "");
    }

    public String getSecureCode() {
        return inputSecureCode.getEditText().getText().toString();
    }

    public String getExpireDate() {
        return inputExpireDate.getEditText().getText().toString();
    }

    /**
     * Each setText fires that field's watchers, so when initView attached them the change action
     * runs once per field, three times in all.
     */
    public void setValues(String cardNumber, String secureCode, String expireDate) {
        inputCardNumber.getEditText().setText(cardNumber);
        inputSecureCode.getEditText().setText(secureCode);
        inputExpireDate.getEditText().setText(expireDate);
    }

    private boolean isExpirationDateInPast() {
        String dateStr = inputExpireDate.getEditText().getText().toString();
        // Any length other than 5 counts as expired, so an incomplete date fails isValid without
        // touching the error.
        if (dateStr.length() != 5) return true;

        // When the validator is switched off in ModuleProperties, no date is treated as past and
        // the error is cleared.
        boolean ret = ModuleProperties.isExpiredDateValidatorEnabled()
                && DateHelper.isDateInPast(DateHelper.parseCardExpiryDate(dateStr));
        // The error is a single space rather than a message, and null removes it, so the mark
        // follows the result of each check.
        TextInputLayoutHelper.setError(inputExpireDate, ret ? " " : null);
        return ret;
    }


    /**
     * As a field initializer it runs before the constructor body, so it is already set by the time
     * initView adds it.
     */
    private TextWatcher onChangeTextWatcher = new AfterTextChangedTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            notifyOnChangeAction();
        }
    };
}
