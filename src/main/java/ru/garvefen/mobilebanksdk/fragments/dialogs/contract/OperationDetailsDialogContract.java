/*
 * View contract for a plain operation-details dialog that renders an operation record and can add
 * menu buttons tied to a money resource id and card.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.contract;

import com.garratro.android.pdk.presenter.interfaces.CommonView;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;

public interface OperationDetailsDialogContract {

    interface View extends CommonView {

        void initView(OperationRecord item);

        void addMenuButtons(OperationRecord operation, String moneyResourceID, Card card);
    }
}
