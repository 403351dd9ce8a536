/*
 * Supplies the transfers screen with six transfer options by overriding createListOfTransfers from
 * TransfersListAbs. Each one is built with the FunctionRecord read once from the Capabilities
 * singleton and a string resource id. A transfer from an external card sits between the card pair
 * and the account group, and the list ends with three account transfers.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.FromExternalCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.KAZToAnotherBankTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class KassaNovaTransferList extends TransfersListAbs {
    @Override
    protected List<Transfer> createListOfTransfers() {
        // One FunctionRecord instance is shared by all six transfers built below.
        FunctionRecord supportedFunctions = Capabilities.getInstance().getSupportedFunctions();
        List<Transfer> transfers = new LinkedList<>();

        transfers.add(new OwnCardTransfer(supportedFunctions, R.string.transfer_cards));
        transfers.add(new AnotherCardTransfer(supportedFunctions, R.string.transfer_cards));
        // This is the only entry with R.string.transfer_from_cards, and it separates the two card
        // entries from the account entries.
        transfers.add(new FromExternalCardTransfer(supportedFunctions, R.string.transfer_from_cards));
        transfers.add(new OwnAccountTransfer(supportedFunctions, R.string.transfer_accounts));
        transfers.add(new AnotherAccountTransfer(supportedFunctions, R.string.transfer_accounts));
        // Shares R.string.transfer_accounts with the two preceding entries, so three consecutive
        // entries use that id.
        transfers.add(new KAZToAnotherBankTransfer(supportedFunctions, R.string.transfer_accounts));

        return transfers;
    }
}
