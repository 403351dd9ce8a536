package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

/**
 * Builds the transfer list lazily through createListOfTransfers on first access and returns the
 * cached list afterwards.
 */
public abstract class TransfersListAbs implements TransfersList {

    private List<Transfer> transfers;

    @Override
    public List<Transfer> getListOfTransfers() {
        // If createListOfTransfers returns null, nothing is cached, so it is called again on the
        // next access.
        if (transfers == null) {
            transfers = createListOfTransfers();
        }
        return transfers;
    }

    protected abstract List<Transfer> createListOfTransfers();
}
