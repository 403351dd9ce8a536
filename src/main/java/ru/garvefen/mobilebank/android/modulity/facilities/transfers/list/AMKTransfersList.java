/*
 * Builds the ordered transfer menu for one set of transfers. It reads the supported-function
 * record once from the Capabilities singleton and gives it to each of six entries: own and other
 * card, own and other account, credit account, and deposit top-up. Each entry takes a title
 * resource, and entries with the same title are added next to each other.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.ToDepositTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class AMKTransfersList extends TransfersListAbs {

    @Override
    protected List<Transfer> createListOfTransfers() {
        // One record is read here and shared by every entry, so all of them judge availability
        // from the same data.
        FunctionRecord functionRecord = Capabilities.getInstance().getSupportedFunctions();
        List<Transfer> transfersList = new LinkedList<>();

        // The two card transfers share the transfer_cards title and stay next to each other.
        transfersList.add(new OwnCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new AnotherCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new OwnAccountTransfer(functionRecord, R.string.transfer_accounts));
        transfersList.add(new AnotherAccountTransfer(functionRecord, R.string.transfer_accounts));
        transfersList.add(new CreditAccountTransfer(functionRecord, R.string.transfer_credit));
        // The deposit entry is added no matter what; its isAllowed checks its two flags when it is
        // used.
        transfersList.add(new ToDepositTransfer(functionRecord, R.string.transfer_deposits));
        return transfersList;
    }
}
