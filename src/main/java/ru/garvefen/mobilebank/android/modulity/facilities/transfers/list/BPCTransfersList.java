/*
 * Builds a nine-entry transfer menu from the supported-function record read once from the
 * Capabilities singleton. It has own and other card and account transfers, a credit group with
 * both credit card and credit account, and three payments by details using the Rus-prefixed
 * classes for individual, legal and budget recipients. It has no deposit top-up, and entries
 * sharing a title resource are added next to each other.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToBudgetTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToIndividualTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToLegalTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersListAbs;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class BPCTransfersList extends TransfersListAbs {

    @Override
    protected List<Transfer> createListOfTransfers() {
        // Each entry gets this same record, so one lookup serves the whole list.
        FunctionRecord functionRecord = Capabilities.getInstance().getSupportedFunctions();
        List<Transfer> transfersList = new LinkedList<>();

        transfersList.add(new OwnCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new AnotherCardTransfer(functionRecord, R.string.transfer_cards));
        transfersList.add(new OwnAccountTransfer(functionRecord, R.string.transfer_accounts));
        transfersList.add(new AnotherAccountTransfer(functionRecord, R.string.transfer_accounts));
        // Both credit transfers share the transfer_credit title; credit card comes before credit
        // account.
        transfersList.add(new CreditCardTransfer(functionRecord, R.string.transfer_credit));
        transfersList.add(new CreditAccountTransfer(functionRecord, R.string.transfer_credit));

        // The payments by details sit last under the transfer_details title.
        transfersList.add(new RusToIndividualTransfer(functionRecord, R.string.transfer_details));
        transfersList.add(new RusToLegalTransfer(functionRecord, R.string.transfer_details));
        transfersList.add(new RusToBudgetTransfer(functionRecord, R.string.transfer_details));

        return transfersList;
    }
}
