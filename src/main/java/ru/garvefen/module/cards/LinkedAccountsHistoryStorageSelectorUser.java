/*
 * Adds linked accounts to history storage selection. It reports the LINKED_ACCOUNT type and titles
 * the screen with the linked accounts string. It reuses the history-mode card list fragment that
 * card history also uses.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.HistoryStorageSelectorUser;
import ru.garvefen.module.cards.fragments.cards.CardsListFragment;

public class LinkedAccountsHistoryStorageSelectorUser implements HistoryStorageSelectorUser, CommonModule {
    @Override
    public StorageSelectorTypes getType() {
        return StorageSelectorTypes.LINKED_ACCOUNT;
    }

    @Override
    public Fragment getHistorySelectionListFragment() {
        return CardsListFragment.newHistoryInstance();
    }

    @Override
    public int getFragmentTitleResID() {
        return R.string.linked_accounts;
    }

    @Override
    public boolean isEnabled() {
        // Gated by the card_history attribute, so it is enabled exactly when the card history
        // selector is.
        return AccessAttributesHelper.isAllowed("card_history");
    }
}
