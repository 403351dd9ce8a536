/*
 * Drives the details-and-statuses dialog for an operation record: on view creation it renders the
 * record with status times, hides retry, shows the status history row and sets check and cancel
 * visibility from the record's newest status. Check-status and cancel clicks each disable their
 * button, show progress, send a request keyed by the record's tid and, when the response succeeds
 * with a status type differing from the first shown one, add it to the view; the button is
 * re-enabled after both success and error. Receipt and retry actions do nothing here.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;

import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;
import ru.garvefen.mobilebanksdk.net.WebService;

public class OperationDetailsAndStatusesPresenter extends CommonOperationDetailsAndStatusesPresenter<OperationRecord> {

    public OperationDetailsAndStatusesPresenter(OperationDetailsAndStatusesDialogContract.View view, OperationRecord operation) {
        super(view, operation);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Status times are shown here, unlike the recent-operation dialog, and no separate
        // operation name is passed.
        getView().initView(getOperation(), true, null);

        setVisibilityButtons();
        refreshButtonsVisibility();
    }

    /**
     * Protected, so a subclass may override this fixed layout.
     */
    protected void setVisibilityButtons() {
        getView().setVisibilityRetryButton(false);
        getView().setVisibilityRowStatusHistoryButton(true);
    }

    @Override
    public void onCheckStatusClick() {
        getView().setEnabledCheckStatus(false);

        // The callback given to the progress indicator closes the whole dialog.
        getView().showProgress(dialog -> getView().close());

        addSubscription(
                WebService.getCheckStatusRequest(getOperation().getTid())
                        .subscribe(response -> {
                            if (response != null) {
                                OperationStatus operationStatus = response.getOperationStatus();
                                // Comparing with the view's row at position 0 means checking an
                                // operation whose status has not changed adds no duplicate row.
                                if (response.isSuccess() && !getView().getStatusType(0).equals(operationStatus.getType())) {
                                    getView().addStatus(operationStatus);
                                }
                            }

                            // Visibility is recomputed from the record's own status list, not from
                            // the rows added to the view.
                            refreshButtonsVisibility();
                            getView().hideProgress();

                            getView().setEnabledCheckStatus(true);
                        }, e -> {
                            getView().hideProgress();
                            getView().getErrorHandler().handle(e);

                            getView().setEnabledCheckStatus(true);
                        })
        );
    }

    @Override
    public void onCancelOperationClick(boolean clearStatuses) {
        getView().setEnabledCancelPayment(false);

        getView().showProgress(dialog -> getView().close());

        addSubscription(
                WebService.getCancelOperationRequest(getOperation().getTid())
                        .subscribe(response -> {
                            if (response != null) {
                                OperationStatus operationStatus = response.getOperationStatus();
                                if (response.isSuccess() && !getView().getStatusType(0).equals(operationStatus.getType())) {
                                    // With clearStatuses true the history is wiped so the cancel
                                    // result becomes the only row.
                                    if (clearStatuses) {
                                        getView().clearStatuses();
                                    }
                                    getView().addStatus(operationStatus);
                                } else {
                                    // Unlike the check-status flow, a failed or unchanged cancel
                                    // response goes to the error handler.
                                    getView().getErrorHandler().handle(response);
                                }
                            }

                            refreshButtonsVisibility();
                            getView().hideProgress();

                            getView().setEnabledCancelPayment(true);
                        }, e -> {
                            getView().hideProgress();
                            getView().getErrorHandler().handle(e);

                            getView().setEnabledCancelPayment(true);
                        })
        );
    }

    @Override
    public void onShowReceiptClick() {

    }

    @Override
    public void onClickRetryButton() {

    }

    @Override
    public void onButtonSendReceiptClick() {

    }

    @Override
    public void onSendReceipt(String email) {

    }

    private void refreshButtonsVisibility() {
        getView().setVisibilityCheckButton(validateVisibilityCheckButton());
        getView().setVisibilityCancelButton(validateVisibilityCancelButton());
    }

    /**
     * Check is offered only while the newest status, at index 0, is not final; an empty list hides
     * it.
     */
    private boolean validateVisibilityCheckButton() {
        return !getOperation().getOperationStatuses().isEmpty()
                && !getOperation().getOperationStatuses().get(0).isFinal();
    }

    /**
     * Cancel is offered only when the newest status is cancellable; an empty list hides it.
     */
    private boolean validateVisibilityCancelButton() {
        return !getOperation().getOperationStatuses().isEmpty()
                && getOperation().getOperationStatuses().get(0).isCancellable();
    }

    /**
     * Holds the record so the presenter framework can build the presenter once it has a view.
     */
    public static class Creator implements PresenterCreator<OperationDetailsAndStatusesPresenter, OperationDetailsAndStatusesDialogContract.View> {

        private final OperationRecord operation;

        public Creator(OperationRecord operation) {
            this.operation = operation;
        }

        @Override
        public OperationDetailsAndStatusesPresenter create(OperationDetailsAndStatusesDialogContract.View view) {
            return new OperationDetailsAndStatusesPresenter(view, operation);
        }
    };

}
