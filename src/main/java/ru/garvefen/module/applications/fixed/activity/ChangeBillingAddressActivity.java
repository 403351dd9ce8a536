/*
 * Screen for requesting a change of a card's billing address, built on CardApplicationActivity.
 * The module header travels in the launch intent from start to getRequest. onCreate shows the
 * billing-address field, relabels the card picker and revalidates on every edit of the address.
 * isValidForm first requires a non-empty address, then a chosen card. getRequest sends the card ID
 * and the raw address text as a ChangeBillingAddressBody.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeBillingAddressBody;

import rx.Observable;

public class ChangeBillingAddressActivity extends CardApplicationActivity {

    public static void start(Context context, ModulesV1_0Head modulesV10Head) {
        Intent intent = new Intent(context, ChangeBillingAddressActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        // The header is stored under the key that getRequest reads back.
        context.startActivity(intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest(){
        ChangeBillingAddressBody body = new ChangeBillingAddressBody(getSourceID(), getAddress());
        return CardApplicationWebService.getChangeBillingAddressRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    /**
     * The text is returned untrimmed, so surrounding spaces are sent as typed.
     */
    private String getAddress(){
        return inputBillingAddress.getEditText().getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init view
        viewBillingAddress.setVisibility(View.VISIBLE);

        // init money source view
        moneySource.setDescription(R.string.select_card_for_change_billing_address);
        moneySource.setTitle(R.string.card_for_change_billing_address);

        // Revalidates on every edit, so the address error appears and clears while the user types.
        inputBillingAddress.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        // TextUtils.isEmpty only catches null or zero length; an address of three spaces passes
        // this check.
        if (TextUtils.isEmpty(getAddress())) {
            inputBillingAddress.setError(getString(R.string.error_req_param));
            return false;
        } else {
            // Clears a previous error once the field is non-empty.
            inputBillingAddress.setError(null);
        }

        // Runs only when the address passed, so an empty address hides any card error.
        if (!validateSourceID()) {
            return false;
        }

        return true;
    }
}
