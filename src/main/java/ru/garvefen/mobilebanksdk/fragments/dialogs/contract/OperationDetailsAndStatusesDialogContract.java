/*
 * Pairs a presenter and a generic view for a dialog showing an operation's details, status history
 * and actions such as checking status, cancelling, retrying, and sending or downloading a receipt.
 * The presenter reacts to button clicks and, through the view methods, toggles button visibility
 * and enablement, appends or clears status rows and opens follow-up dialogs; T is the kind of
 * operation item the view renders.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.contract;

import com.garratro.android.pdk.presenter.interfaces.CommonView;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;

public interface OperationDetailsAndStatusesDialogContract {

    interface Presenter extends DialogContract.Presenter {

        void onCheckStatusClick();

        /**
         * In the shown implementation, a true clearStatuses makes a successful cancel replace the
         * shown history instead of appending to it.
         */
        void onCancelOperationClick(boolean clearStatuses);

        void onShowReceiptClick();

        void onClickRetryButton();

        void onButtonSendReceiptClick();

        void onSendReceipt(String email);

    }

    interface View<T> extends CommonView {

        void initView(T item, boolean showStatusTime, ContextFreeString operationName);

        void showSendReceiptDialog();

        void successSendReceipt();

        void setEnabledCheckStatus(boolean enabled);

        void setVisibilityCheckButton(boolean visible);

        void setEnabledCancelPayment(boolean enabled);

        void setVisibilityCancelButton(boolean visible);

        void setButtonShowReceiptVisibility(boolean visible);

        void setVisibilityRetryButton(boolean visible);

        void setVisibilityRowStatusHistoryButton(boolean visible);

        void startRetryingOperation(List<RecentOperationsUser> recentOperationsUserList, OperationTemplate operationTemplate);

        void setVisibleSendReceipt();

        void addStatus(OperationStatus operationStatus);

        void clearStatuses();

        /**
         * Presenters read position 0 as the newest shown status to avoid adding a repeated row.
         */
        OperationStatus.Type getStatusType(int position);

        void askAccessStoragePermission();
    }
}
