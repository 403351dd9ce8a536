/*
 * Screen for changing the e-mail address that receives a card's e-billing, built on
 * CardApplicationActivity. Two start overloads put the module header into the intent, and one also
 * adds a title resource that onCreate applies when present. onCreate shows the e-mail field and a
 * description, and it revalidates on each edit. isValidForm accepts the address only if it matches
 * Android's e-mail pattern and a card is chosen. getRequest sends the card ID and the e-mail text.
 * The screen also supplies its own failure and success messages.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeEBillingAddressBody;

import rx.Observable;

public class ChangeEBillingAddressActivity extends CardApplicationActivity {

    public static void start(Context context, ModulesV1_0Head modulesV10Head) {
        Intent intent = new Intent(context, ChangeEBillingAddressActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, plus a title resource for onCreate to apply to the screen.
     */
    public static void start(Context context, ModulesV1_0Head modulesV10Head, int titleRes) {
        Intent intent = new Intent(context, ChangeEBillingAddressActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        // Stored under the key that onCreate reads with a default of -1.
        intent.putExtra("title", titleRes);
        context.startActivity(intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest(){
        // getEmail returns the raw field text; isValidForm has already required it to match the
        // e-mail pattern.
        ChangeEBillingAddressBody body = new ChangeEBillingAddressBody(getSourceID(), getEmail());
        return CardApplicationWebService.getChangeEBillingAddressRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init view
        viewEBillingAddress.setVisibility(View.VISIBLE);

        // init money source view
        moneySource.setDescription(R.string.select_card_for_change_e_billing_address);
        moneySource.setTitle(R.string.card_for_change_e_billing_address);
        viewDescription.setVisibility(View.VISIBLE);
        textDescription.setText(R.string.application_description_for_change_e_billing_address);

        // -1 is both the default when no title extra was given and the "no title" marker. A caller
        // passing -1 as titleRes gets the default title, the same as with the two-argument start.
        int titleId = getIntent().getIntExtra("title", -1);
        if (titleId != -1) {
            setTitle(titleId);
        }

        // Revalidates on every edit so the e-mail error tracks the input live.
        inputEBillingAddress.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        String email = getEmail();
        // matches() requires the whole text to fit the pattern, so leading or trailing spaces, or
        // text without an @ part, are rejected.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputEBillingAddress.setError(getString(R.string.error_e_billing_address));
            return false;
        } else {
            inputEBillingAddress.setError(null);
        }

        // Reached only after the e-mail passed, so a bad address hides any card error.
        if (!validateSourceID()) {
            return false;
        }

        return true;
    }

    private String getEmail() {
        return inputEBillingAddress.getEditText().getText().toString();
    }

    /**
     * Overrides the base class's failure text with this screen's own string.
     */
    @Override
    protected String getFailedMessage() {
        return getString(R.string.application_failed);
    }

    /**
     * Overrides the base class's success text with an e-billing-specific message.
     */
    @Override
    protected String getSuccessMessage() {
        return getString(R.string.e_billing_address_msg);
    }
}
