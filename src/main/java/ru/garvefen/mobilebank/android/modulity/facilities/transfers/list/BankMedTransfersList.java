/*
 * Builds a one-entry transfer menu holding only the own-account transfer, using the
 * supported-function record read from the Capabilities singleton.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class BankMedTransfersList extends TransfersListAbs {

    @Override
    protected List<Transfer> createListOfTransfers() {
        // Read even for a single entry, because the transfer takes the record in its constructor.
        FunctionRecord functionRecord = Capabilities.getInstance().getSupportedFunctions();
        List<Transfer> transfersList = new LinkedList<>();

        // The only entry: card, credit and payment-by-details transfers are not in this list.
        transfersList.add(new OwnAccountTransfer(functionRecord, R.string.transfer_accounts));
        return transfersList;
    }
}
