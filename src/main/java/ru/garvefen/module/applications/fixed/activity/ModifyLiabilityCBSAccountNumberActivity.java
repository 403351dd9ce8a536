/*
 * Builds a request to change the account linked to a credit card's liability. The user chooses
 * three things: a credit card through the inherited moneySource, a linked debit checking account
 * through a second MoneySourceView, and a reason loaded from the server when the screen opens.
 * Changing the account or the reason calls validateForm. isValidForm requires the card, the
 * account and a reason. getRequest then turns those same selections into a
 * ModifyLiabilityCBSAccountNumberBody. The reason request's subscription is held so onDestroy can
 * cancel it.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyLiabilityCBSAccountNumberResponse;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyLiabilityCBSAccountNumberBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ModifyLiabilityCBSAccountNumberActivity extends CardApplicationActivity {

    /**
     * Sentinel for "no reason chosen", set by onNothingSelected and rejected by isValidForm.
     */
    private static final int UNSELECTED_POSITION = -1;

    /**
     * Closed spinner row layout; LAYOUT_RES_DROPDOWN is used for the open list.
     */
    private static final int LAYOUT_RES = R.layout.simple_spinner_item;
    private static final int LAYOUT_RES_DROPDOWN = R.layout.simple_spinner_list_item;

    private View viewLiabilityAccount;
    /**
     * A second source picker, separate from the inherited moneySource, that chooses the account
     * sent in the body.
     */
    private MoneySourceView liabilityAccount;

    private View viewReasonSpinner;
    private Spinner reasonSpinner;
    /**
     * Index into the reason adapter, written only by the spinner listener in initAdapter.
     */
    private int selectedReasonPosition = UNSELECTED_POSITION;

    private ProgressDialog progressDialog;
    private Subscription subscription;

    public static void start(Context context, ModulesV1_0Head header) {
        context.startActivity(getIntent(context, header));
    }

    private static Intent getIntent(Context context, ModulesV1_0Head header) {
        Intent intent = new Intent(context, ModifyLiabilityCBSAccountNumberActivity.class);
        intent.putExtra("modules_v1.0_header", header);
        return intent;
    }

    @Override
    Observable<ModulesV1_0Response> getRequest() {
        // The body takes the card's source id, the chosen account's source id and the reason text,
        // in that order.
        ModifyLiabilityCBSAccountNumberBody body = new ModifyLiabilityCBSAccountNumberBody(getSourceID(), getAccount(), getReason());
        return CardApplicationWebService.getModifyLiabilityCBSAccountNumberRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    /**
     * Limits the card being changed to regular credit cards that are valid, activated and carry
     * the service-requests access attribute.
     */
    @Override
    protected MoneyStorageEntry getMoneyStorageEntry() {
        return new MoneyStorageEntry.Builder()
                .addCardTypes(MoneyStorageEntry.CardType.CREDIT)
                .addCardCategories(MoneyStorageEntry.CardCategory.REGULAR)
                .setCardStatuses(Card.STATUS_VALID)
                .setActivatedStatuses(Card.ACTIVATED)
                .setAccessAttributes(AccessAttributesSet.SERVICE_REQUESTS)
                .create();
    }

    private String getAccount() {
        PaymentSourceItem sourceItem = liabilityAccount.getSource();
        // Returns null when no account is chosen; isValidForm treats null and an empty id alike
        // through TextUtils.isEmpty.
        return sourceItem != null ? sourceItem.getSourceID() : null;
    }

    private String getReason() {
        // Safe to cast because initAdapter installs an ArrayAdapter<String>; the position must
        // already be checked by isValidForm.
        return (String) reasonSpinner.getAdapter().getItem(selectedReasonPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewLiabilityAccount = findViewById(R.id.viewLiabilityAccount);
        liabilityAccount = findViewById(R.id.liabilityAccount);

        viewReasonSpinner = findViewById(R.id.viewReasonSpinner);
        reasonSpinner = findViewById(R.id.reasonSpinner);

        // moneySource belongs to the parent class, so it is configured only after super.onCreate.
        moneySource.setDescription(R.string.select_card_for_modify_liability_cbs_account_number);
        moneySource.setTitle(R.string.card_for_modify_liability_cbs_account_number);

        // The account picker is set up before the network request for reasons begins.
        initLiabilityAccount();
        initReasonSpinner();
    }

    private void initLiabilityAccount() {
        viewLiabilityAccount.setVisibility(View.VISIBLE);
        // Only linked accounts are allowed here, with plain accounts and cards switched off, so
        // the list shows debit checking accounts linked to cards.
        liabilityAccount.init(
                this,
                this,
                new MoneyStorageEntry.Builder()
                        .addCardTypes(MoneyStorageEntry.CardType.DEBIT)
                        .setAccountTypes(MoneyStorageEntry.AccountType.CHECKING)
                        .setLinkedAccountsAllowed(true)
                        .setAccountsAllowed(false)
                        .setCardsAllowed(false)
                        .create(),
                false);
        liabilityAccount.setDescription(R.string.select_account_for_modify_liability_cbs_account_number);
        liabilityAccount.setTitle(R.string.account_for_modify_liability_cbs_account_number);
        // A change of account, including clearing it, revalidates the form so the submit state
        // follows the selection.
        liabilityAccount.addOnChangeListener(new MoneySourceView.OnChangeListener() {
            @Override
            public void onChange(PaymentSourceItem paymentSourceItem) {
                validateForm();
            }
        });
    }

    private void initReasonSpinner() {
        viewReasonSpinner.setVisibility(View.VISIBLE);
        requestReasonSpinner();
    }

    private void requestReasonSpinner() {
        // Cancelling the progress dialog finishes the activity, since the form cannot be completed
        // without reasons.
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
        subscription = CardApplicationWebService.getReasonModifyLiabilityCBSAccountNumberRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"))
                .map(new Func1<ReasonModifyLiabilityCBSAccountNumberResponse, List<String>>() {
                    @Override
                    public List<String> call(ReasonModifyLiabilityCBSAccountNumberResponse rsp) {
                        if (rsp.isSuccess()) {
                            return rsp.getReasons();
                        }
                        errorHandler.handle(rsp);
                        return null;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> reasons) {
                        // Dismissed first, so the dialog disappears whether or not reasons
                        // arrived.
                        progressDialog.dismiss();
                        // null means the error was already handled
                        if (reasons != null) {
                            initAdapter(reasonSpinner, reasons);
                        }
                    }
                }, WebService.createErrorHandleAction(errorHandler, progressDialog));
    }

    private void initAdapter(Spinner spinner, List<String> items) {
        // Each reason string is both shown to the user and sent as the request's reason.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LAYOUT_RES, items);
        adapter.setDropDownViewResource(LAYOUT_RES_DROPDOWN);

        spinner.setAdapter(adapter);
        // Once the adapter is set, Spinner selects position 0 of a non-empty list by itself, so
        // the first reason counts as chosen without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedReasonPosition = position;
                validateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedReasonPosition = UNSELECTED_POSITION;
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        // The checks run in order: card, then account, then reason. Unlike the collection-date
        // form, no error text is shown; the method only returns false.
        if (!validateSourceID()) {
            return false;
        }
        if (TextUtils.isEmpty(getAccount())) {
            return false;
        }
        if (selectedReasonPosition == UNSELECTED_POSITION) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reason request if the screen closes before the list arrives.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
