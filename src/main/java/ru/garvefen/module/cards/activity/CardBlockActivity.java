/*
 * Screen that blocks an active card temporarily or unblocks it. On creation it requests the
 * status-change operation, whose response carries dynamic inputs and confirmation strategies.
 * Inputs with the "status" and "duration" stereotypes reveal the card details and the period
 * options; when neither is present, confirmation starts at once. Confirming picks a confirmation
 * type, sends the collected parameters and opens SimpleOperationActivity with a
 * CardChangeStatusPerformPresenter. An OK result from that screen is passed back to the caller,
 * and this screen then finishes.
 */
package ru.garvefen.module.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.dto.input.HiddenInput;
import com.garratro.inputs.dto.input.Input;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Minutes;
import org.joda.time.Period;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.LimitDataPicker;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.presenter.CardChangeStatusPerformPresenter;

public class CardBlockActivity extends NavigationDrawerActivity {

    private ViewGroup cardDetailsLayout;
    private TextView cardName;
    private TextView cardStatus;
    private View cardBlockOptionsView;
    private TextView blockTypeView;
    private Button proceedButton;
    /**
     * True when the card is active and this screen blocks it, false when it unblocks. It drives
     * every title and text and the requested status.
     */
    private boolean stateBlock;
    private Card card;
    /**
     * Dynamic inputs from the request response; while this is null or empty, collectParameters
     * sends an empty map.
     */
    private List<Input> inputs;
    private ProgressDialog progressDialog;
    private RadioGroup period_group;
    private View period_cell;
    private TextView active_duration_field;
    /**
     * Ids of the inputs with the "duration" and "status" stereotypes; each is null when the
     * response has no such input.
     */
    private String periodInputId;
    private String newStatusInputId;
    private List<ConfirmRequestDescriptor.Type> confirmationStrategies;

    private final int REQUEST_CODE_NEXT = 1;

    private String buildCardName(Card card) {
        if (card.getName() != null && !card.getName().isEmpty()) {
            // A named card shows its name plus the last four digits: name "Salary" with a number
            // ending 1234 gives "Salary  *1234". An unnamed card shows the full number.
            return card.getName() + "  *" + card.getNumber().substring(card.getNumber().length() - 4);
        } else {
            return card.getNumber();
        }
    }

    public static void startForResult(Activity context, int requestCode, Card card) {
        Intent intent = new Intent(context, CardBlockActivity.class);
        // Stored as a serializable extra under "card", the key that onCreate reads back.
        intent.putExtra("card", card);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a card there is nothing to act on, so finish before layout setup.
        card = (Card) getIntent().getSerializableExtra("card");
        if (card == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // An active card is offered blocking; any other status means the screen offers unblocking.
        stateBlock = card.isStateActive();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_block_fragment);
        this.setTitle(stateBlock ? R.string.card_block : R.string.card_unblock);
        bindView();
        cardName.setText(buildCardName(card));
        cardStatus.setText(BaseResourceHelper.mapCardStatus(card.getStatus()));
        blockTypeView.setText(stateBlock ? R.string.choose_block_type : R.string.choose_unblock_type);
        proceedButton.setText(stateBlock ? R.string.card_block : R.string.card_unblock);
        // A permanently blocked card gets a disabled button, although the operation request below
        // still runs.
        proceedButton.setEnabled(card.getStatus() != Card.STATUS_PERM_BLOCK);
        proceedButton.setOnClickListener(v -> onButtonClick());
        executeOperationRequest();
    }

    /**
     * Stays zero unless the temporary option or the picker sets it; collectParameters sends it in
     * minutes.
     */
    Period activeDuration = new Period(0);

    private void showLimitDataPicker() {
        LimitDataPicker picker = new LimitDataPicker(this);
        picker.show(this, (Period period) -> {
            // Stores the picked period and shows it formatted in a single step.
            active_duration_field.setText(LimitDataPicker.format(this, (activeDuration = period)));
        });
    }

    private void bindView() {
        cardName = (TextView) findViewById(R.id.item_name);
        cardStatus = (TextView) findViewById(R.id.card_status_value);
        cardBlockOptionsView = findViewById(R.id.card_block_options_layout);
        blockTypeView = (TextView) findViewById(R.id.block_type_view);
        proceedButton = (Button) findViewById(R.id.continue_button);
        period_group = (RadioGroup)findViewById(R.id.period_group);
        period_cell = findViewById(R.id.period_cell);
        active_duration_field = (TextView) findViewById(R.id.active_duration_field);
        cardDetailsLayout = findViewById(R.id.card_block_details_layout);
    }

    private void onButtonClick() {
        openSelectConfirmTypeDialog(confirmationStrategies);
    }

    private void showProgress() {
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
    }

    private void executeOperationRequest() {
        showProgress();
        // Held in a final local because showProgress replaces the field later, and the terminate
        // callback must dismiss this request's own dialog.
        final ProgressDialog requestProgressDialog = progressDialog;
        // Requests the target status: a temporary block for an active card, valid otherwise.
        addSubscription(WebService.getCardChangeStatusRequestRequest(card.getId(), stateBlock ? Card.STATUS_TEMP_BLOCK : Card.STATUS_VALID)
                .doOnTerminate(() -> requestProgressDialog.dismiss())
                .subscribe(this::processRequestResponse, (e) -> {
                    // After the error handler runs, any request error closes the screen.
                    errorHandler.handle(e);
                    dynamicInputsError();
                }));
    }

    private void executeOperationConfirm(ConfirmRequestDescriptor.Type type) {
        showProgress();
        addSubscription(WebService.getCardChangeStatusConfirmRequest(card.getId(), type, collectParameters())
                .subscribe((response -> {
                    // Dismissed here only on success; the error action receives the same dialog
                    // for the failure path.
                    progressDialog.dismiss();
                    startNext(response);
                }), WebService.createErrorHandleAction(errorHandler, progressDialog)));
    }

    private void startNext(OperationConfirmResponse response) {
        // The perform step is built from the card id, the confirm response and the
        // block-or-unblock direction.
        Bundle bundle = SimpleOperationActivity.createBundleForStart(new CardChangeStatusPerformPresenter.Creator(card.getId(), response, stateBlock));
        Intent intent = new Intent(this, SimpleOperationActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_NEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the perform screen is forwarded and closes this screen; any other
        // result leaves this screen open.
        if (requestCode == REQUEST_CODE_NEXT) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Map<String, String> collectParameters() {
        // Without inputs nothing is sent, not even status or duration, because those ids come from
        // the inputs.
        if (inputs != null && !inputs.isEmpty()) {
            Map<String, String> inputsMap = new HashMap<>(inputs.size());
            if (newStatusInputId != null) {
                inputsMap.put(newStatusInputId, String.valueOf(stateBlock ? Card.STATUS_TEMP_BLOCK : Card.STATUS_VALID));
            }
            if (periodInputId != null) {
                // The duration goes as whole minutes. For example, the default temporary period of
                // 0 hours and 15 minutes gives "15", and a zero period gives "0".
                inputsMap.put(periodInputId, String.valueOf(Minutes.standardMinutesIn(activeDuration).getMinutes()));
            }
            // Hidden inputs return their preset values; because they are put last, a hidden input
            // with the status or duration id would overwrite the value set above.
            for(Input input : inputs) {
                if (input instanceof HiddenInput) {
                    inputsMap.put(input.getId(),((HiddenInput)input).getValue());
                }
            }

            return inputsMap;
        }
        return Collections.emptyMap();
    }

    private void dynamicInputsError() {
        finish();
    }

    private void processRequestResponse(OperationRequestResponse requestResponse) {
        // A missing response is treated like an error and closes the screen.
        if (requestResponse == null) {
            dynamicInputsError();
            return;
        }
        confirmationStrategies = requestResponse.confirmationStrategies;

        inputs = requestResponse.inputs;
        newStatusInputId = findInputId(inputs, "status");
        periodInputId = findInputId(inputs, "duration");
        showPeriodOptions(periodInputId != null);
        setCardDetailsVisibility(newStatusInputId != null);
        // With nothing for the user to choose, confirmation starts at once without waiting for the
        // button.
        if (periodInputId == null && newStatusInputId == null) {
            onButtonClick();
        }
    }

    private void setCardDetailsVisibility(boolean isVisible) {
        cardDetailsLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showPeriodOptions(final boolean haveOptions) {
        // The options stay hidden when the response has no duration input.
        if(!haveOptions) return;
        cardBlockOptionsView.setVisibility(View.VISIBLE);
        for(int i = 0; i < period_group.getChildCount(); ++i) {
            // A permanently blocked card gets disabled period choices, just as its button is
            // disabled.
            period_group.getChildAt(i).setEnabled(card.getStatus() != Card.STATUS_PERM_BLOCK);
        }
        period_group.setOnCheckedChangeListener((radioGroup, i) -> {
            period_cell.setVisibility(i == R.id.limit_temporarily
                                        ? View.VISIBLE
                                        : View.GONE);
            // The temporary option defaults to 15 minutes; any other choice resets the period to
            // zero.
            activeDuration = (i == R.id.limit_temporarily) ? new Period(0,15,0,0) : new Period(0);
            active_duration_field.setText(LimitDataPicker.format(this, activeDuration));
        });
        // The duration cell stays hidden until the temporary option is checked.
        period_cell.setVisibility(View.GONE);
        period_cell.setOnClickListener(v -> showLimitDataPicker());
        active_duration_field.setText(LimitDataPicker.format(this, activeDuration));
    }

    private String findInputId(List<Input> inputs, String stereotype) {
        if(inputs == null || inputs.isEmpty()){
            return null;
        }

        for(Input input : inputs){
            // The first input with a matching stereotype wins; calling equals on the constant also
            // copes with a null stereotype.
            if(stereotype.equals(input.getStereotype())){
                return input.getId();
            }
        }
        return null;
    }

    public void openSelectConfirmTypeDialog(List<ConfirmRequestDescriptor.Type> strategies) {
        List<OpConfirmationUser> modules = ModulesManagerHelper.findOpConfirmationUsers(strategies);
        // When no confirmation module matches, confirmation runs with a null type. Exactly one
        // match is used directly. Several open a dialog whose selection calls
        // executeOperationConfirm.
        if (modules.isEmpty()) {
            executeOperationConfirm(null);
        } else if (modules.size() == 1) {
            executeOperationConfirm(modules.get(0).getType());
        } else {
            SelectOperationConfirmationDialogFragment dialogFragment = SelectOperationConfirmationDialogFragment.newInstance(strategies);
            dialogFragment.setOnConfirmationTypeSelectListener(this::executeOperationConfirm);
            dialogFragment.show(getSupportFragmentManager(), "select_confirmation");
        }

    }

}
