/*
 * Lets code that only knows the HistoryFragmentFactory interface obtain the account history list;
 * being Serializable, the factory itself can be put into a Bundle.
 */
package ru.garvefen.module.accounts.fragments;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryFragmentFactory;

/**
 * Factory for creating Account Operations list fragment.
 */

public class AccountHistoryFragmentFactory implements HistoryFragmentFactory, Serializable {
    @Override
    public AccountOperationsListFragment create(HistoryRequest request) {
        return AccountOperationsListFragment.newInstance(request);
    }

}
