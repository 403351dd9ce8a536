/*
 * Supplies the transfers screen with eight transfer options by overriding createListOfTransfers
 * from TransfersListAbs. The FunctionRecord of supported functions is read once from the
 * Capabilities singleton and handed to each transfer together with a string resource id. Own-card
 * and own-account transfers share one id, followed by external-card, credit and three details
 * transfers.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.FromExternalCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToBudgetTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToIndividualTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToLegalTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.ToAnotherCardFromCardTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class SgbTransfersList extends TransfersListAbs{

    @Override
    protected List<Transfer> createListOfTransfers() {
        // Read once, so every transfer in this list receives the same FunctionRecord instance.
        FunctionRecord supportedFunctions = Capabilities.getInstance().getSupportedFunctions();
        List<Transfer> transfers = new LinkedList<>();

        // Own-card and own-account transfers both take
        // R.string.transfer_between_own_accounts_cards rather than separate card and account ids.
        transfers.add(new OwnCardTransfer(supportedFunctions, R.string.transfer_between_own_accounts_cards));
        transfers.add(new OwnAccountTransfer(supportedFunctions, R.string.transfer_between_own_accounts_cards));
        // This entry and the two after it each carry a different resource id.
        transfers.add(new FromExternalCardTransfer(supportedFunctions, R.string.transfer_from_cards));
        transfers.add(new ToAnotherCardFromCardTransfer(supportedFunctions, R.string.transfer_to_external_cards));
        transfers.add(new CreditAccountTransfer(supportedFunctions, R.string.transfer_credit));

        // Individual, legal and budget transfers all use R.string.transfer_details and come last
        // in the list.
        transfers.add(new RusToIndividualTransfer(supportedFunctions, R.string.transfer_details));
        transfers.add(new RusToLegalTransfer(supportedFunctions, R.string.transfer_details));
        transfers.add(new RusToBudgetTransfer(supportedFunctions, R.string.transfer_details));

        return transfers;
    }
}
