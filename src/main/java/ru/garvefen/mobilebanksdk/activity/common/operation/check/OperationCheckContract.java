/*
 * Defines both sides of the check step that comes before an operation runs. The presenter receives
 * continueCheck, execute and payment-source changes. It pushes the amount, parameter inputs,
 * payment source and target, errors, progress and dialogs into the view. The view hands back what
 * the user entered: the parameter values, their human-readable outputs for a plan date, and the
 * amount as Money. It can also start the execute step from a presenter creator.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.Money;
import com.garratro.outputs.dto.item.Output;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecutePresenterCreator;
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter;

/**
 * Contract between the presenter and the view of the operation check step. A Java interface: the
 * presenters read its getter/setter pairs as properties (view.paymentSource, view.inputFactory)
 * and the activity overrides them as functions.
 */
public interface OperationCheckContract {

    /**
     * Binds the pdk's generic presenter to this contract's View, so a check presenter works only
     * with a view of this type.
     */
    interface Presenter extends com.garratro.android.pdk.presenter.interfaces.Presenter<View> {

        /**
         * Takes a single ConfirmRequestDescriptor.Type, the element type of the list the view is
         * given in openSelectConfirmTypeDialog.
         */
        void continueCheck(TransferCheckContainer data, ConfirmRequestDescriptor.Type confirmType);

        void execute();

        void onPaymentSourceChanged(PaymentSourceItem item);
    }

    interface View extends CommonView {

        void setProgress(boolean isProgress);

        void setCurrencySelectionAdapter(StorageCurrencySelectionAdapter adapter);

        /**
         * isEditable is a boxed Boolean, so callers may pass null as well as true or false.
         */
        void setAmount(BigDecimal amount, String currencyCode, Boolean isEditable);

        void showErrorUnsupportedCurrency();

        void setParameters(List<ParameterInput> parameters);

        void showFullScreenError(MainResponse mainResponse, String defaultErrorMessage);

        void openSelectConfirmTypeDialog(TransferCheckContainer data, List<ConfirmRequestDescriptor.Type> confirmTypes);

        /**
         * onConfirm is a Kotlin no-argument function returning Unit, so a Java caller implements
         * invoke and returns Unit.INSTANCE.
         */
        void showConfirmDialog(String title, String message, Function0<Unit> onConfirm);

        void setOperationCheckData(OperationCheckData data);

        PaymentSourceItem getPaymentSource();

        void setPaymentSource(PaymentSourceItem paymentSource);

        void setPaymentTarget(PaymentSourceItem paymentTarget);

        void setAvailableMoneyTargetEntry(MoneyStorageEntry moneyTargetEntry);

        PaymentSourceItem getPaymentTarget();

        Money getAmountMoney();

        void startExecute(OperationExecutePresenterCreator presenterCreator);

        /**
         * Returns the parameter values as a map of String keys to String values, ready to send,
         * while collectParameterHumanValues gives their displayable Output form.
         */
        Map<String, String> collectParameterValues();

        OperationCheckInputFactory getInputFactory();

        void setInputFactory(OperationCheckInputFactory inputFactory);

        List<Output> collectParameterHumanValues(String planDate);
    }
}
