/*
 * Screen that builds and sends a request to turn a card operation into installments, built on
 * CardApplicationActivity. start passes the module header, the operation record and the money
 * storage as intent extras. onCreate shows the operation and fixes the card picker to the given
 * storage, so the user cannot switch cards. The user enters the number of installments and a
 * comment, and each edit of the count revalidates. getRequest sends the card ID, the operation's
 * tid, the parsed count and the comment.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ConvertInstallmentPlanBody;

import rx.Observable;

/**
 * Screen for convert into installment plan transaction.
 */
public class ConvertIntoInstallmentPlanActivity extends CardApplicationActivity {

    /**
     * Key shared by start, onCreate and getRequest for the OperationRecord extra.
     */
    public static final String KEY_EXTRA_OPERATION_RECORD = "KEY_EXTRA_OPERATION_RECORD";

    /**
     * All three extras are read back in this screen; the header key and "money_storage" are
     * literals that must match their readers.
     */
    public static void start(Context context, ModulesV1_0Head modulesV10Head, OperationRecord operationRecord, MoneyStorage moneyStorage) {
        Intent intent = new Intent(context, ConvertIntoInstallmentPlanActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        intent.putExtra(KEY_EXTRA_OPERATION_RECORD, operationRecord);
        intent.putExtra("money_storage", moneyStorage);
        context.startActivity(intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest() {
        // The record is read again from the intent for its tid. The installment count has already
        // been required to be non-null by isValidForm.
        ConvertInstallmentPlanBody body = new ConvertInstallmentPlanBody(
                getSourceID(),
                ((OperationRecord) getIntent().getSerializableExtra(KEY_EXTRA_OPERATION_RECORD)).getTid(),
                getInstallmentValue(),
                getComment());
        return CardApplicationWebService.getInstallmentPlanForTransactionRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init comment view
        viewComment.setVisibility(View.VISIBLE);

        // init number of installments view
        viewNumberOfInstallments.setVisibility(View.VISIBLE);

        // init transaction source view
        transactionSource.setVisibility(View.VISIBLE);
        // Shows which operation is being converted, taken from the launch extra.
        transactionSource.setOperationRecord((OperationRecord) getIntent().getSerializableExtra(KEY_EXTRA_OPERATION_RECORD));

        // init money source view
        moneySource.setTitle(R.string.card_for_installment_plan);
        // The card is the storage passed to start and not one picked by the user.
        moneySource.setStorage((MoneyStorage) getIntent().getSerializableExtra("money_storage"));// source card for transaction
        // Keeps the card fixed to the operation's storage.
        moneySource.setIsSelectable(false);

        // Each edit of the count revalidates the form.
        inputNumberOfInstallments.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        // The card is checked first, then the count, then the comment, stopping at the first
        // failure.
        if (!validateSourceID()) {
            return false;
        }

        // A null count, meaning text that does not parse, shows the digits-only error.
        if (getInstallmentValue() == null) {
            inputNumberOfInstallments.setError(getString(R.string.error_only_digits));
            return false;
        } else {
            inputNumberOfInstallments.setError(null);
        }

        if (!validateNotEmptyComment()) {
            return false;
        }

        return true;
    }

    /**
     * Integer.valueOf parses the whole text: "12" gives 12, while "" or "3 " or "3000000000" throw
     * NumberFormatException and give null. "0", "-3" and "+5" parse as 0, -3 and 5.
     */
    private Integer getInstallmentValue() {
        try {
            return Integer.valueOf(inputNumberOfInstallments.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
