/*
 * Presents a details dialog for one operation record, carrying a money resource id and card
 * alongside it. When the view is created it renders the record and, only if at least one
 * OperationMenuUser module is registered with ModulesManager, asks the view to add menu buttons
 * for the record, resource id and card. Closing is handled by the base dialog presenter.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsDialogContract;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.OperationMenuUser;

public class OperationDetailsPresenter extends CommonDialogPresenter implements DialogContract.Presenter {

    private final OperationRecord operation;
    private final String moneyResourceID;
    private final Card card;

    public OperationDetailsPresenter(OperationDetailsDialogContract.View view, OperationRecord operation, String moneyResourceID, Card card) {
        super(view);

        this.operation = operation;
        this.moneyResourceID = moneyResourceID;
        this.card = card;
    }

    @Override
    protected OperationDetailsDialogContract.View getView() {
        // The cast holds because the constructor takes only this view type.
        return (OperationDetailsDialogContract.View) super.getView();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        getView().initView(operation);

        fillMenuButtons();
    }

    private void fillMenuButtons() {
        // With no registered menu modules the dialog shows no menu buttons at all.
        if (!ModulesManager.getModules(OperationMenuUser.class).isEmpty()) {
            getView().addMenuButtons(operation, moneyResourceID, card);
        }
    }

    /**
     * Captures the constructor arguments so the framework can create the presenter when its view
     * exists.
     */
    public static class Creator implements PresenterCreator<OperationDetailsPresenter, OperationDetailsDialogContract.View> {

        private final OperationRecord operation;
        private final String moneyResourceID;
        private final Card card;

        public Creator(OperationRecord operation, String moneyResourceID, Card card) {
            this.operation = operation;
            this.moneyResourceID = moneyResourceID;
            this.card = card;
        }

        @Override
        public OperationDetailsPresenter create(OperationDetailsDialogContract.View view) {
            return new OperationDetailsPresenter(view, operation, moneyResourceID, card);
        }
    };
}
