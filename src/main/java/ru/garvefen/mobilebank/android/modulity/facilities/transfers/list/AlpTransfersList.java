/*
 * Builds a nine-entry transfer menu from the supported-function record read once from the
 * Capabilities singleton. It has card and account transfers for own and other products, a credit
 * pair of credit card and credit arbitrary account, and a group of three payments by details for
 * person, entity and government. It has no deposit top-up. Entries sharing a title resource are
 * added next to each other.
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

public class AlpTransfersList extends TransfersListAbs {

    @Override
    protected List<Transfer> createListOfTransfers() {
        // Every entry gets this one record, so a single Capabilities lookup serves the whole list.
        FunctionRecord functionRecord = Capabilities.getInstance().getSupportedFunctions();
        // Insertion order is kept, and it is the order returned to the caller.
        List<Transfer> transfersList = new LinkedList<>();

        transfersList.add(new OwnCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new AnotherCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new OwnAccountTransfer(functionRecord, R.string.transfer_accounts));
        transfersList.add(new AnotherAccountTransfer(functionRecord, R.string.transfer_accounts));
        // The credit group pairs the credit-card transfer with the arbitrary-account one, not the
        // plain credit-account transfer.
        transfersList.add(new CreditCardTransfer(functionRecord, R.string.transfer_credit));
        transfersList.add(new CreditArbitraryAccountTransfer(functionRecord, R.string.transfer_credit));

        // The three payments by details share the transfer_details title and are kept together at
        // the end.
        transfersList.add(new PersonTransfer(functionRecord, R.string.transfer_details));
        transfersList.add(new EntityTransfer(functionRecord, R.string.transfer_details));
        transfersList.add(new GovernmentTransfer(functionRecord, R.string.transfer_details));
        return transfersList;
    }
}
