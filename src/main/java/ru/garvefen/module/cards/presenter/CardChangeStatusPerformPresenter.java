/*
 * Drives the confirmation screen for blocking or unblocking a card, using the details already
 * returned in an OperationConfirmResponse. onViewCreated fills the view with the title, the
 * details and the confirmation inputs. onButtonClick sends the perform request with the entered
 * confirmation value and the operation id from that same response. On success the card is removed
 * from the cache, the screen closes with RESULT_OK and a result screen opens. A rejected
 * confirmation code goes back to the view and other errors go to its error handler. Creator lets
 * the view layer build the presenter once a view exists.
 */
package ru.garvefen.module.cards.presenter;

import android.app.Activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;
import ru.garvefen.module.cards.R;

public class CardChangeStatusPerformPresenter extends CommonPresenterAbs implements SimpleOperationContract.Presenter {

    private final SimpleOperationContract.View view;
    private final String scid;
    private final OperationConfirmResponse response;
    /**
     * true means the operation blocks the card and false unblocks it; this flag picks every title
     * and button label shown.
     */
    private final boolean stateBlock;

    public CardChangeStatusPerformPresenter(SimpleOperationContract.View view,
                                            final String scid,
                                            final OperationConfirmResponse response,
                                            final boolean stateBlock) {
        this.view = view;
        this.scid = scid;
        this.response = response;
        this.stateBlock = stateBlock;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        view.setTitle(stateBlock ? R.string.card_block : R.string.card_unblock);

        if (BankFlavor.current() == BankFlavor.BOA) {
            view.setContinueButtonText(stateBlock ? R.string.card_block : R.string.card_unblock);
            // With no confirmation request there is nothing to enter, so on this flavor a subtitle
            // asks the user to confirm instead.
            if (response.confirmReq == null) {
                view.setSubTitle(R.string.confirm_the_operation);
            }
        }

        view.showOutputs(response.details, null);
        view.initConfirmation(response.confirmReq, response.operationId);
    }

    @Override
    public void onButtonClick() {
        view.showButtonProgress();
        // doAfterTerminate runs after both success and error, so the view gets to re-enable the
        // button that showButtonProgress took over either way.
        addSubscription(WebService.getCardChangeStatusPerformRequest(view.getConfirmVal(),
                scid, response.operationId)
                .doAfterTerminate(view::activateButtonIfReady)
                .subscribe((response) -> {
                            Cache.EraseHelper.removeCard(scid);
                            view.setResult(Activity.RESULT_OK, null);
                            view.close();
                            // The lambda parameter response shadows the field here, so
                            // getDescription comes from the perform result, not from the confirm
                            // response.
                            view.startResultActivity(stateBlock ? R.string.card_block : R.string.card_unblock,
                                R.string.operation_result_description, response.getDescription(), true);
                        },
                        e -> {
                            // Any other failure, whether a different result code or not a
                            // RequestException at all, falls through to the view's generic error
                            // handler below.
                            if (e instanceof RequestException) {
                                RequestException e1 = (RequestException) e;
                                // 109: confirmation value rejected, let the view handle it
                                if (e1.getResponse().getResult() == ErrorCode.INVALID_CONFIRMATION_CODE) {
                                    view.handleConfirmationError(e1.getResponse());
                                    return;
                                }
                            }
                            view.getErrorHandler().handle(e);
                        }
                ));
    }

    @Override
    public void onConfirmTypeSelected(ConfirmRequestDescriptor.Type type) {

    }

    /**
     * Holds the constructor arguments until a view is available, so the same scid, response and
     * block flag reach each presenter it creates.
     */
    public static class Creator implements PresenterCreator<CardChangeStatusPerformPresenter, SimpleOperationContract.View> {

        private final String scid;
        private OperationConfirmResponse response;
        private boolean stateBlock;

        public Creator(String scid, OperationConfirmResponse response, final boolean stateBlock) {
            this.scid = scid;
            this.response = response;
            this.stateBlock = stateBlock;
        }

        @Override
        public CardChangeStatusPerformPresenter create(SimpleOperationContract.View view) {
            return new CardChangeStatusPerformPresenter(view, scid, response, stateBlock);
        }
    }
}
