/*
 * Declares both sides of the result screen's presenter pair. The presenter receives clicks and
 * dialog input and answers through the View's state setters, dialog openers and success callbacks.
 * Card binding runs outside this loop: the View only asks getBindParameters for the card data and
 * reports back with successBindCard.
 */
package ru.garvefen.mobilebanksdk.activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.outputs.dto.item.Output;

import java.util.List;

public interface ResultContract {

    interface View extends CommonView, RequestPermissionRequester {

        void setSuccessState(boolean success);

        void startMainActivity();

        void showSaveTemplateDialog();

        void successSaveTemplate();

        void showSendReceiptDialog();

        void successSendReceipt();

        void setButtonSaveTemplateVisibility(boolean visible);

        void setButtonSendReceiptVisibility(boolean visible);

        void setButtonShowReceiptVisibility(boolean visible);

        void setButtonBindCardVisibility(boolean visible);

        void successBindCard();

        /**
         * Receives the operation's detail items; the implementation ignores null.
         */
        void showParams(List<Output> details);
    }

    interface Presenter extends CommonPresenter {

        void onButtonDoneClick();

        void onButtonSaveTemplateClick();

        void onSaveTemplate(String name);

        void onButtonSendReceiptClick();

        void onSendReceipt(String email);

        void onShowReceiptClick();

        /**
         * May return null; the View passes the value unchanged to the bind-card screen.
         */
        ResultPresenter.BindCardParameters getBindParameters();
    }
}
