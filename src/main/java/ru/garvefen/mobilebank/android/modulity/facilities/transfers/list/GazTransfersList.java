/*
 * Supplies the transfers screen with its nine transfer options by overriding createListOfTransfers
 * from TransfersListAbs. One FunctionRecord of supported functions is read from the Capabilities
 * singleton and passed to every transfer constructor along with a string resource id. Entries that
 * share a resource id are added next to each other: cards, then accounts, then credit, then
 * details.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditArbitraryAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.EntityTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.GovernmentTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.PersonTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class GazTransfersList extends TransfersListAbs {
    @Override
    protected List<Transfer> createListOfTransfers() {
        // Fetched once per call, so all nine transfers receive the same FunctionRecord instance
        // instead of each reading Capabilities on its own.
        FunctionRecord supportedFunctions = Capabilities.getInstance().getSupportedFunctions();

        // The returned list keeps exactly the order of the add calls below.
        List<Transfer> transfers = new LinkedList<>();

        // Own-card and other-card transfers share R.string.transfer_cards; the account and credit
        // pairs below follow the same pattern with their own ids.
        transfers.add(new OwnCardTransfer(supportedFunctions, R.string.transfer_cards));
        transfers.add(new AnotherCardTransfer(supportedFunctions, R.string.transfer_cards));
        transfers.add(new OwnAccountTransfer(supportedFunctions, R.string.transfer_accounts));
        transfers.add(new AnotherAccountTransfer(supportedFunctions, R.string.transfer_accounts));
        transfers.add(new CreditCardTransfer(supportedFunctions, R.string.transfer_credit));
        transfers.add(new CreditArbitraryAccountTransfer(supportedFunctions, R.string.transfer_credit));
        // The last three entries all take R.string.transfer_details.
        transfers.add(new PersonTransfer(supportedFunctions, R.string.transfer_details));
        transfers.add(new EntityTransfer(supportedFunctions, R.string.transfer_details));
        transfers.add(new GovernmentTransfer(supportedFunctions, R.string.transfer_details));

        return transfers;
    }
}
