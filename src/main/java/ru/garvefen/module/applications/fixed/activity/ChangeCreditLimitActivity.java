/*
 * Screen for requesting a change to a credit card's limit, built on CardApplicationActivity. start
 * puts the module header in the intent, and getRequest reads it back. The card picker offers only
 * credit cards that are valid, activated and allowed service requests. onCreate shows the limit
 * and comment fields and revalidates as the limit is typed. The limit text is parsed into a
 * whole-number BigDecimal, or null when the input is not digits only. isValidForm checks the
 * limit, the comment and the card, in that order.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.Money;

import java.math.BigDecimal;

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeCreditLimitBody;

import rx.Observable;

public class ChangeCreditLimitActivity extends CardApplicationActivity {

    /**
     * One or more ASCII-style digits and nothing else, so a sign, separator, decimal point or
     * space makes the input invalid.
     */
    public static final String REGEX_ONLY_DIGITS = "\\d+";

    public static void start(Context context, ModulesV1_0Head modulesV10Head) {
        Intent intent = new Intent(context, ChangeCreditLimitActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        context.startActivity(intent);
    }


    @Override
    Observable<ModulesV1_0Response> getRequest(){
        // getCreditLimit can return null, but isValidForm rejects a null limit.
        ChangeCreditLimitBody body = new ChangeCreditLimitBody(getSourceID(), getCreditLimit(), getComment());
        return CardApplicationWebService.getChangeCreditLimitRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    /**
     * Returns null for anything but plain digits: "15000" gives 15000, while "", "1 500",
     * "1500.50" and "-5" all give null. Valid text is converted with Money.parse and set to scale
     * 0.
     */
    private BigDecimal getCreditLimit(){
        String limit = inputCreditLimit.getEditText().getText().toString();
        if (limit.isEmpty() || !limit.matches(REGEX_ONLY_DIGITS)) {
            return null;
        }
        return Money.parse(limit).setScale(0, BigDecimal.ROUND_HALF_EVEN);
    }

    @Override
    protected MoneyStorageEntry getMoneyStorageEntry() {
        // Offers only valid, activated credit cards that allow service requests.
        return new MoneyStorageEntry.Builder()
                .addCardTypes(MoneyStorageEntry.CardType.CREDIT)
                .setCardStatuses(Card.STATUS_VALID)
                .setActivatedStatuses(Card.ACTIVATED)
                .setAccessAttributes(AccessAttributesSet.SERVICE_REQUESTS)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init view
        viewCreditLimit.setVisibility(View.VISIBLE);
        viewComment.setVisibility(View.VISIBLE);

        // init money source view
        moneySource.setDescription(R.string.select_card_for_change_credit_limit);
        moneySource.setTitle(R.string.card_for_change_credit_limit);

        // Each edit of the limit field revalidates the whole form.
        inputCreditLimit.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        // A null limit shows the digits-only error and skips the comment and card checks.
        if (getCreditLimit() == null) {
            inputCreditLimit.setError(getString(R.string.error_only_digits));
            return false;
        } else {
            inputCreditLimit.setError(null);
        }

        // The comment is checked before the card here, the reverse of the card-application screens
        // that check the card first.
        if (!validateNotEmptyComment()) {
            return false;
        }

        if (!validateSourceID()) {
            return false;
        }

        return true;
    }
}
