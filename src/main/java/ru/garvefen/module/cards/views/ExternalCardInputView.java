/*
 * Shows a saved external card, with its brand icon and display name, and a field for its
 * three-digit security code. The constructor inflates the layout and then wires the field. Each
 * edit to the code runs the length watcher and then reports the card item to the registered change
 * action. Callers read isValid and getSecureCode to decide when the code can be used.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;
import ru.garvefen.module.cards.ExternalCardPaymentSourceItem;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.di.CardInflaterUser;

/**
 * Вью для ввода кода безопасности внешней карты.
 */
public class ExternalCardInputView extends FrameLayout {

    private final ExternalCardPaymentSourceItem sourceItem;

    private ImageView imagePaySystem;
    private TextView textCardNumber;
    private ImageView imageStatus;
    private TextInputLayout textInputSecureCode;

    private Action<PaymentSourceItem> onChangeAction;

    /**
     * The code must be exactly this long: the watcher gets this value as both the minimum and the
     * maximum, and isValid compares against it.
     */
    private final int VERIFICATION_CODE_LENGTH = 3;

    public ExternalCardInputView(Context context, ExternalCardPaymentSourceItem sourceItem) {
        super(context);
        this.sourceItem = sourceItem;

        // initView needs the views found by bindView, so these calls must stay in this order.
        bindView();
        initView();
    }

    private void bindView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_external_card_input, this);
        textInputSecureCode = findViewById(R.id.text_input_secure_code);
        imageStatus = findViewById(R.id.image_status);
        imagePaySystem = findViewById(R.id.image_pay_system);
        textCardNumber = findViewById(R.id.text_card_number);
    }

    private void initView() {
        textInputSecureCode.requestFocus();
        textInputSecureCode.getEditText().addTextChangedListener(
                new CharacterCountErrorWatcher(textInputSecureCode,
                        VERIFICATION_CODE_LENGTH,
                        VERIFICATION_CODE_LENGTH));
        // onChangeTextWatcher is a field initializer, which runs before this constructor body, so
        // it is already set when added here.
        textInputSecureCode.getEditText().addTextChangedListener(onChangeTextWatcher);

        // The status dot is hidden, yet its green or red image is still chosen from the card
        // state, so only its visibility needs changing to show it.
        imageStatus.setVisibility(View.GONE);
        imageStatus.setImageResource(sourceItem.getCard().isStateActive()
                ? R.drawable.icon_green_dot
                : R.drawable.icon_red_dot);
        imagePaySystem.setImageResource(
                BaseResourceHelper.mapPaySystemIconByBrand(sourceItem.getCard()));

        textCardNumber.setText(ModulesManager.getModule(CardInflaterUser.class).createInflater(getContext())
                .buildCardName(sourceItem.getCard()));
    }

    public void setOnChangeAction(Action<PaymentSourceItem> onChangeAction) {
        this.onChangeAction = onChangeAction;
    }

    private void notifyOnChangeAction() {
        if (onChangeAction != null) {
            // Sends the card item, not the edited text; a listener that needs the code must call
            // getSecureCode.
            onChangeAction.action(sourceItem);
        }
    }

    /**
     * Counts characters only, with no check of what they are; for example "12" fails and "123"
     * passes.
     */
    public boolean isValid() {
        return textInputSecureCode.getEditText().getText().length() == VERIFICATION_CODE_LENGTH;
    }

    public String getSecureCode() {
        return textInputSecureCode.getEditText().getText().toString();
    }

    public void setSecureCode(String secureCode) {
        textInputSecureCode.getEditText().setText(secureCode);
    }

    private TextWatcher onChangeTextWatcher = new AfterTextChangedTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            notifyOnChangeAction();
        }
    };
}
