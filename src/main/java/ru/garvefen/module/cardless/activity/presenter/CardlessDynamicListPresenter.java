/*
 * Drives the list of cardless operations: on view creation it fetches the operations, and it
 * handles delete, select and add actions coming from the view. The initial fetch and deletion go
 * through CardlessWebService with a progress indicator that is hidden on both success and failure,
 * and errors go to the view's error handler. Adding opens CardlessCreateActivity for a result and,
 * on RESULT_OK, reads the new operation from the CARDLESS_OPERATION_EXTRA extra and appends it
 * without refetching the list. Successful deletes and adds update the view in place and show a
 * confirmation message.
 */
package ru.garvefen.module.cardless.activity.presenter;

import android.app.Activity;
import android.content.Intent;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;

import java.io.Serializable;

import ru.garvefen.module.cardless.R;
import ru.garvefen.module.cardless.activity.CardlessCreateActivity;
import ru.garvefen.module.cardless.activity.CardlessDynamicListContract;
import ru.garvefen.module.cardless.dto.CardlessOperation;
import ru.garvefen.module.cardless.net.CardlessWebService;

public class CardlessDynamicListPresenter
    extends CommonPresenterAbs
    implements CardlessDynamicListContract.Presenter, Serializable {

    /**
     * Request code passed when starting the create screen; the result callback itself does not
     * check it.
     */
    private static final int CARDLESS_OPERATIONS_CREATE_REQUEST_CODE = 289;

    /**
     * Intent extra key under which the create screen must return the new CardlessOperation as a
     * Serializable.
     */
    public static final String CARDLESS_OPERATION_EXTRA = "CardlessDynamicListPresenter.CARDLESS_OPERATION_EXTRA";

    private CardlessDynamicListContract.View view;

    public CardlessDynamicListPresenter(CardlessDynamicListContract.View view) {
        this.view = view;
    }

    private void requestOperationList() {
        view.showProgress(dialog -> {
            view.close();
        });
        addSubscription(CardlessWebService.getCardlessOperationsRequest()
                            .subscribe(response -> {
                                           view.hideProgress();
                                           if (response.isSuccess()) {
                                               // A null or empty list leaves the view untouched, so
                                               // operations already shown stay and no empty-state
                                               // call is made.
                                               if (response.operations != null && !response.operations.isEmpty()) {
                                                   view.setOperations(response.operations);
                                               }
                                           } else {
                                               view.getErrorHandler().handle(response);
                                           }
                                       }, e -> {
                                           view.hideProgress();
                                           view.getErrorHandler().handle(e);
                                       }
                            )
        );
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        requestOperationList();
    }

    @Override
    public void onDelete(CardlessOperation operation) {
        view.showProgress(dialog -> view.close());
        // The server receives only the operation id, and the view changes only after a successful
        // response.
        addSubscription(CardlessWebService.getCardlessOperationDeleteRequest(operation.id)
                            .subscribe(
                                response -> {
                                    view.hideProgress();
                                    if (response.isSuccess()) {
                                        onDeleteResult(operation);
                                    } else {
                                        view.getErrorHandler().handle(response);
                                    }
                                }, e -> {
                                    view.hideProgress();
                                    view.getErrorHandler().handle(e);
                                }
                            )
        );
    }

    @Override
    public void onOperationSelect(CardlessOperation operation) {
        view.startDetails(operation);
    }

    @Override
    public void onAdd() {
        view.startActivityForResult(CardlessCreateActivity.class, CARDLESS_OPERATIONS_CREATE_REQUEST_CODE, null,
                                    (int requestCode, int resultCode, Intent data) -> {
                                        // Any other result code is ignored, leaving the list as it
                                        // was.
                                        if (resultCode == Activity.RESULT_OK) {
                                            onAddResult((CardlessOperation) data.getSerializableExtra(CARDLESS_OPERATION_EXTRA));
                                        }
                                    }
        );
    }

    private void onAddResult(CardlessOperation operation) {
        view.add(operation);
        view.showInfoMessage(R.string.generated_successfully);
    }

    private void onDeleteResult(CardlessOperation operation) {
        view.delete(operation);
        view.showInfoMessage(R.string.success_delete);
    }
}
