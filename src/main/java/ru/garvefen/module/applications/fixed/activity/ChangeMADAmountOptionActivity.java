/*
 * Screen for changing a credit card's MAD amount option, built on CardApplicationActivity.
 * onCreate shows the comment field and then fetches the allowed amounts from the server, showing a
 * progress dialog during the request. The amounts fill a spinner, and the spinner's listener
 * records the chosen position and revalidates. isValidForm needs a card, a selected amount and a
 * non-empty comment. getRequest reads the amount at the stored position and sends it with the card
 * and comment as a ChangeMADBody. The options subscription is kept so that onDestroy can cancel
 * it.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.OptionMADResponse;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeMADBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeMADAmountOptionActivity extends CardApplicationActivity {

    /**
     * Marks that no spinner item has been picked; any real position is 0 or greater.
     */
    private static final int UNSELECTED_POSITION = -1;

    /**
     * Layout for the closed spinner; the dropdown rows use LAYOUT_RES_DROPDOWN.
     */
    private static final int LAYOUT_RES = R.layout.simple_spinner_item;
    private static final int LAYOUT_RES_DROPDOWN = R.layout.simple_spinner_list_item;


    /**
     * Set by requestOptionsMAD; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    public static void start(Context context, ModulesV1_0Head modulesV10Head) {
        Intent intent = new Intent(context, ChangeMADAmountOptionActivity.class);
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        context.startActivity(intent);
    }

    /**
     * Created and shown when the options request starts; it is dismissed on success or handed to
     * the error action on failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by the spinner's onItemSelected and never reset to the unselected value afterwards.
     */
    private int selectedPosition = UNSELECTED_POSITION;

    @Override
    Observable<ModulesV1_0Response> getRequest(){
        ChangeMADBody body = new ChangeMADBody(getSourceID(), getMadAmount(), getComment());
        return CardApplicationWebService.getCardChangeMADRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    /**
     * Valid only after an adapter is set and an item chosen. At UNSELECTED_POSITION, getItem(-1)
     * would be out of range, which is why isValidForm rejects that position first.
     */
    private String getMadAmount(){
        return (String) madOptions.getAdapter().getItem(selectedPosition);
    }

    /**
     * Credit cards with service-request access, with no status or activation filter.
     */
    @Override
    protected MoneyStorageEntry getMoneyStorageEntry() {
        return new MoneyStorageEntry.Builder()
                .addCardTypes(MoneyStorageEntry.CardType.CREDIT)
                .setAccessAttributes(AccessAttributesSet.SERVICE_REQUESTS)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init view
        viewComment.setVisibility(View.VISIBLE);

        // init money source view
        moneySource.setDescription(R.string.select_card_for_change_mad);
        moneySource.setTitle(R.string.card_for_change_mad);

        // Revalidates on each comment edit, as the other fields here do through the spinner
        // listener.
        inputComment.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });

        // Runs after super.onCreate, so the spinner and other views are already set up when the
        // request starts.
        initMadOptions();
    }

    private void initMadOptions() {
        viewMADOptions.setVisibility(View.VISIBLE);
        requestOptionsMAD();
    }

    private void initAdapter(List<String> amounts) {
        // Items are shown as the server sent them; their index is the position stored in
        // selectedPosition.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, LAYOUT_RES, amounts);
        adapter.setDropDownViewResource(LAYOUT_RES_DROPDOWN);

        madOptions.setAdapter(adapter);

        madOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before validateForm runs, so the check already sees the
                // new choice.
                selectedPosition = position;
                validateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Leaves selectedPosition as it was and only revalidates.
                validateForm();
            }
        });
    }

    private void requestOptionsMAD() {
        // The cancel listener comes from DialogHelper.createFinishOnCancelListener and is bound to
        // this activity.
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();

        subscription = CardApplicationWebService.getOptionsMADRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"))
                .map(new Func1<OptionMADResponse, List<String>>() {
                    @Override
                    public List<String> call(OptionMADResponse optionMADResponse) {
                        // On an unsuccessful response the error handler is told and null flows on,
                        // so no adapter is set.
                        if (optionMADResponse.isSuccess()) {
                            return optionMADResponse.getMadAmounts();
                        }
                        errorHandler.handle(optionMADResponse);
                        return null;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // The dialog is dismissed before checking the list, so a failed response
                        // does not leave it showing.
                        progressDialog.dismiss();
                        // With no list the spinner stays empty and selectedPosition stays -1, so
                        // the form can never pass isValidForm.
                        if (strings != null) {
                            initAdapter(strings);
                        }
                    }
                }, WebService.createErrorHandleAction(errorHandler, progressDialog));
    }

    @Override
    protected boolean isValidForm() {
        if(!validateSourceID()){
            return false;
        }

        // No error is shown for a missing amount; the form simply stays invalid.
        if (selectedPosition == UNSELECTED_POSITION) {
            return false;
        }

        if (!validateNotEmptyComment()) {
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach requestOptionsMAD; otherwise unsubscribing stops a late
        // response from touching the destroyed screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
