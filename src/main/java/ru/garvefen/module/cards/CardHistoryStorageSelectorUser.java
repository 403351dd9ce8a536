/*
 * Adds cards to history storage selection. It reports the CARD storage type and supplies the
 * history-mode card list fragment under the cards title. It is enabled only while the
 * "card_history" access attribute is allowed.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.HistoryStorageSelectorUser;
import ru.garvefen.module.cards.fragments.cards.CardsListFragment;

public class CardHistoryStorageSelectorUser implements HistoryStorageSelectorUser, CommonModule {
    @Override
    public StorageSelectorTypes getType() {
        return StorageSelectorTypes.CARD;
    }

    @Override
    public Fragment getHistorySelectionListFragment() {
        return CardsListFragment.newHistoryInstance();
    }

    @Override
    public int getFragmentTitleResID() {
        return R.string.cards;
    }

    @Override
    public boolean isEnabled() {
        // The linked-accounts history selector checks this same key, so both are switched on and
        // off together.
        return AccessAttributesHelper.isAllowed("card_history");
    }
}
