/*
 * Shared base for the details-and-statuses presenters that keeps the operation item being shown
 * and narrows the held view to the details-and-statuses view contract.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.Operation;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;

public abstract class CommonOperationDetailsAndStatusesPresenter<T extends Operation> extends CommonDialogPresenter
        implements OperationDetailsAndStatusesDialogContract.Presenter, Serializable {

    private final T operation;

    public CommonOperationDetailsAndStatusesPresenter(OperationDetailsAndStatusesDialogContract.View view, T operation) {
        super(view);

        this.operation = operation;
    }

    /**
     * The cast holds because the only constructor accepts that view type.
     */
    @Override
    protected OperationDetailsAndStatusesDialogContract.View getView() {
        return (OperationDetailsAndStatusesDialogContract.View) super.getView();
    }

    protected T getOperation() {
        return operation;
    }

}
