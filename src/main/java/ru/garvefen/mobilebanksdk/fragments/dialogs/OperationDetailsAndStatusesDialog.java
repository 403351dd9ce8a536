/*
 * Full-screen dialog that shows one operation's amount, fee, date, type, description, memo, extra
 * parameters and status history. Its presenter is built from a PresenterCreator that travels
 * serialized in the arguments. The presenter calls initView, which binds the views and then fills
 * the fixed fields and the parameter rows. After that the presenter toggles buttons, edits the
 * status list through the shared adapter and drives the receipt, permission and retry flows. Every
 * click is forwarded back to the presenter. Views and the adapter are assigned only inside
 * initView, so the other view methods depend on it having run with a non-null operation.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.dto.item.Operation;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.CommonOperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.adapter.StatusHistoryAdapter;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;

public class OperationDetailsAndStatusesDialog extends PresenterLifecycleDialog implements OperationDetailsAndStatusesDialogContract.View<Operation> {

    /**
     * Links the storage permission request made in askAccessStoragePermission to the matching
     * onRequestPermissionsResult call.
     */
    private static final int REQUEST_CODE_PERMISSION = 9823;

    private View viewFee;
    private TextView comment;
    private TextView amount;
    private TextView date;
    private TextView operationType;
    private TextView description;
    private TextView statusHeader;
    private TextView fee;
    private Button btnCheckStatus;
    private Button btnCancelPayment;
    private Button btnSendReceipt;
    private Button btnRetry;
    private View btnShowReceipt;
    private ImageView closeButton;
    private RecyclerView statusHistoryList;
    private StatusHistoryAdapter adapter;
    private ViewGroup rowDescription;
    private ViewGroup rowMemo;
    private ViewGroup rowStatusHistory;
    private ViewGroup rowStatusHistoryButton;
    private ViewGroup rowRetryButton;
    private ViewGroup parametersContainer;
    private View descriptionShadow;
    private View memoShadow;
    private View statusHistoryShadow;

    /**
     * Expected layout of the raw operation timestamp; text that does not match it is shown
     * unchanged by createDateTimeString.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * The creator is kept in the arguments bundle, so it must be Serializable and survives with
     * the fragment's arguments.
     */
    public static OperationDetailsAndStatusesDialog newInstance(
            PresenterCreator<? extends OperationDetailsAndStatusesDialogContract.Presenter, ? extends OperationDetailsAndStatusesDialogContract.View> presenterCreator) {
        OperationDetailsAndStatusesDialog dlg = new OperationDetailsAndStatusesDialog();
        Bundle args = new Bundle();
        args.putSerializable("presenter_creator", presenterCreator);
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once the dialog has started, so sizing happens here; MATCH_PARENT
        // in both directions makes the dialog fill the screen instead of wrapping its content.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, and that
        // happens after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return inflater.inflate(R.layout.dialog_operation_details_and_statuses, null);
	}

    @Override
    protected DialogContract.Presenter createPresenter()
    {
        // Returns null when there are no arguments or when the stored value is not a
        // PresenterCreator.
        if(getArguments() == null)
            return null;

        Serializable serializable = getArguments().getSerializable("presenter_creator");
        if(serializable instanceof PresenterCreator)
        {
            return (DialogContract.Presenter) (((PresenterCreator) serializable)).create(this);
        }
        return null;
    }

    @Override
    public void initView(Operation op, final boolean isEnrollOperation, ContextFreeString operationType)
    {
        // Views are looked up here rather than in onCreateView, so any view method called before
        // initView would touch unassigned fields.
        bindViews(getView());

        // fillStaticParams throws IllegalArgumentException for a null operation; catching it also
        // skips fillDynamicParams, so the layout stays as it was inflated.
        try
        {
            fillStaticParams(op, isEnrollOperation, operationType != null ? operationType.getString(getContext()) : null);
            fillDynamicParams(op);
        } catch (IllegalArgumentException e) {
            // no operation: the view stays unfilled
        }
    }

    protected void fillDynamicParams(Operation op) {

        // Detail outputs come first and additional information follows, each in its list order;
        // either list may be null.
        List<Output> outputs = new ArrayList<>();
        if(op != null)
        {
            List<Output> details = op.getDetails();
            if(details != null)
                outputs.addAll(details);
            List<Output> additionalInformation = op.getAdditionalInformation();
            if(additionalInformation != null)
                outputs.addAll(additionalInformation);
        }
        // With nothing to show, the whole parameter container is hidden rather than left empty.
        if(outputs.isEmpty())
        {
            parametersContainer.setVisibility(View.GONE);
            return;
        }
        OutputFactory factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
        for(Output output : outputs)
        {
            // Outputs for which the factory returns no view are skipped.
            View viewParameter = factory.create(getContext(), output, null);
            if(viewParameter != null)
                parametersContainer.addView(viewParameter);
        }
    }

    @Override
    public void setButtonShowReceiptVisibility(boolean visibility) {
        btnShowReceipt.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Checks the real grant state instead of reading grantResults; when the permission is
        // granted, the receipt flow restarts through onShowReceiptClick, and when it is denied
        // nothing happens.
        if (requestCode == REQUEST_CODE_PERMISSION &&
                (PermissionsHelper.isPermissionGranted(BaseBankApplication.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})))
        {
            getPresenter().onShowReceiptClick();
        }
    }

    @Override
    public void askAccessStoragePermission() {
        PermissionsHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION,
                R.string.request_write_storage_permission_rationale_title,
                R.string.request_write_storage_permission_rationale_message);
    }

    /**
     * Parses the raw timestamp with DATE_FORMAT and formats it as a long date with a short time.
     * Only in the BOA flavor, for an OperationTemplate whose source is ACCOUNT or LINKED_ACCOUNT,
     * is the time left out. If parsing fails, the raw timestamp string is returned as it is.
     */
    protected String createDateTimeString(Operation op)
    {
        String dateTimeStr;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            Date date = sdf.parse(op.getTimestamp());

            if (BankFlavor.current() == BankFlavor.BOA && op instanceof OperationTemplate) {
                OperationSourceType sourceType = ((OperationTemplate) op).getSourceType();
                if (sourceType == OperationSourceType.ACCOUNT || sourceType == OperationSourceType.LINKED_ACCOUNT) {
                    dateTimeStr = DateFormat.getDateInstance(DateFormat.LONG).format(date);
                } else {
                    dateTimeStr = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
                }
            } else {
                dateTimeStr = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
            }
        }
        catch (ParseException e)
        {
            dateTimeStr = op.getTimestamp();
        }
        return dateTimeStr;
    }

    protected void fillStaticParams(Operation op, boolean isEnrollOperation, String operationTypeStr) {

        // Precondition: initView depends on this exception to stop filling the view when there is
        // no operation.
        if (op == null)
            throw new IllegalArgumentException("Operation can't be null");

        date.setText(createDateTimeString(op));
        // A type string supplied by the presenter takes priority; otherwise the operation's own
        // type is shown.
        operationType.setText(operationTypeStr == null ? op.getType() : operationTypeStr);

        // A null or empty description hides its row and the shadow below it.
        if (TextUtils.isEmpty(op.getDescription())) {
            rowDescription.setVisibility(View.GONE);
            descriptionShadow.setVisibility(View.GONE);
        } else {
            description.setText(op.getDescription());
        }

        // The memo row appears only for a TransferTemplate with a non-empty memo; all other
        // operations hide the row and its shadow.
        if(op instanceof TransferTemplate && !TextUtils.isEmpty(((TransferTemplate) op).getMemo()))
        {
            TransferTemplate transferTemplate = (TransferTemplate) op;
            comment.setText(transferTemplate.getMemo());
        } else {
            rowMemo.setVisibility(View.GONE);
            memoShadow.setVisibility(View.GONE);
        }

        boolean showLastOperation = ModuleProperties.isShowOnlyLastOperation();

        List<OperationStatus> statuses = op.getOperationStatuses();

        // When ModuleProperties asks for only the last operation, the list is cut to its first
        // element, e.g. three statuses become one.
        if (showLastOperation && statuses.size() > 1) {
            statuses = statuses.subList(0, 1);
        }

        // An empty list hides the history row, its button and its shadow; the button line below
        // sets the same GONE state again.
        if (statuses.isEmpty()) {
            rowStatusHistory.setVisibility(View.GONE);
            rowStatusHistoryButton.setVisibility(View.GONE);
            statusHistoryShadow.setVisibility(View.GONE);
        }

        // The singular header is used for exactly one status or when only the last is shown, e.g.
        // two statuses without that setting get the history header.
        statusHeader.setText(
                statuses.size() == 1 || showLastOperation
                        ? R.string.op_details_status
                        : R.string.op_details_status_history);

        // The history button is shown only when the full list is in use and has at least one
        // status.
        rowStatusHistoryButton.setVisibility(showLastOperation || statuses.isEmpty() ? View.GONE : View.VISIBLE);

        if (op.getFeeAmount() != null)
            fee.setText(CurrencyFormatFactory.getInstance().format(op.getFeeAmount(), op.getFeeCurrency()));
        else
            viewFee.setVisibility(View.GONE);

        // A non-enroll operation uses the main color; an enroll operation uses the debit color for
        // a negative amount and the enrolled color for zero or a positive amount.
        int summColor;
        if (!isEnrollOperation) {
            summColor = ContextCompat.getColor(getContext(), R.color.main_color);
        } else {
            if (op.getAmount().signum() < 0)
                summColor = ContextCompat.getColor(getContext(), R.color.op_details_debit_summ);
            else
                summColor = ContextCompat.getColor(getContext(), R.color.op_details_enrolled_summ);
        }
        amount.setTextColor(summColor);
        amount.setText(CurrencyFormatFactory.getInstance().format(op.getAmount(), op.getCurrency()));

        // This adapter is the one that addStatus, getStatusType and clearStatuses use, so those
        // calls require fillStaticParams to have completed.
        adapter = new StatusHistoryAdapter(getContext(), statuses);
        statusHistoryList.setAdapter(adapter);
        statusHistoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        // showLastOperation is captured here so the presenter knows whether the shortened status
        // list was shown when cancel is pressed.
        btnCancelPayment.setOnClickListener(v -> getPresenter().onCancelOperationClick(showLastOperation));
        btnCheckStatus.setOnClickListener(v -> getPresenter().onCheckStatusClick());
        closeButton.setOnClickListener(v -> getPresenter().onCloseButtonClick());
        btnRetry.setOnClickListener(v -> getPresenter().onClickRetryButton());
        btnSendReceipt.setOnClickListener(v -> getPresenter().onButtonSendReceiptClick());
        btnShowReceipt.setOnClickListener(v -> getPresenter().onShowReceiptClick());
    }

    @Override
    public void setVisibilityRetryButton(boolean visibility) {
        int visibilityParameter = visibility ? View.VISIBLE : View.GONE;
        rowRetryButton.setVisibility(visibilityParameter);
    }

    @Override
    public void setVisibilityRowStatusHistoryButton(boolean visibility) {
        int visibilityParameter = visibility ? View.VISIBLE : View.GONE;
        rowStatusHistoryButton.setVisibility(visibilityParameter);
    }

    @Override
    public void startRetryingOperation(List<RecentOperationsUser> recentOperationsUsers, OperationTemplate operationTemplate) {

        // Tries each handler in list order, and the first whose startRecent returns true ends the
        // method; if none accept, including when the list is empty, an error dialog is shown
        // instead.
        for (RecentOperationsUser recentOperationsUser : recentOperationsUsers) {
            if (recentOperationsUser.startRecent(getContext(), operationTemplate))
                return;
        }

        DialogHelper.showOkDialog(getActivity(), R.string.error, R.string.error_operation_is_not_allowed, null);

    }

    @Override
    public void setVisibilityCheckButton(boolean visibility) {
        int visibilityParameter = visibility ? View.VISIBLE : View.GONE;
        btnCheckStatus.setVisibility(visibilityParameter);
    }

    @Override
    public void setVisibilityCancelButton(boolean visibility) {
        int visibilityParameter = visibility ? View.VISIBLE : View.GONE;
        btnCancelPayment.setVisibility(visibilityParameter);
    }

    /**
     * Each lookup searches the inflated layout, and the casts assume the view types declared in
     * that layout.
     */
    private void bindViews(View mainLayout) {

        btnRetry = (Button) mainLayout.findViewById(R.id.btnRetry);
        date = (TextView) mainLayout.findViewById(R.id.operation_date);
        operationType = (TextView) mainLayout.findViewById(R.id.operation_type);
        description = (TextView) mainLayout.findViewById(R.id.operation_description);
        comment = (TextView) mainLayout.findViewById(R.id.operation_memo);
        statusHistoryList = (RecyclerView) mainLayout.findViewById(R.id.operation_status_history_list);
        btnCheckStatus = (Button) mainLayout.findViewById(R.id.check_status);
        amount = (TextView) mainLayout.findViewById(R.id.operation_amount);
        viewFee = mainLayout.findViewById(R.id.view_operation_fee);
        fee = (TextView) mainLayout.findViewById(R.id.operation_fee);
        btnCancelPayment = (Button) mainLayout.findViewById(R.id.cancel_payment);
        btnSendReceipt = (Button) mainLayout.findViewById(R.id.send_receipt_button);
        rowDescription = (ViewGroup) mainLayout.findViewById(R.id.row_description);
        rowMemo = (ViewGroup) mainLayout.findViewById(R.id.row_memo);
        rowStatusHistory = (ViewGroup) mainLayout.findViewById(R.id.row_status_history);
        rowStatusHistoryButton = (ViewGroup) mainLayout.findViewById(R.id.row_status_history_button);
        descriptionShadow = mainLayout.findViewById(R.id.description_shadow);
        memoShadow = mainLayout.findViewById(R.id.memo_shadow);
        statusHistoryShadow = mainLayout.findViewById(R.id.status_history_shadow);
        parametersContainer = (ViewGroup) mainLayout.findViewById(R.id.parameters_container);
        closeButton = (ImageView) mainLayout.findViewById(R.id.close_button);
        statusHeader = (TextView) mainLayout.findViewById(R.id.operation_status_header);
        rowRetryButton = (ViewGroup) mainLayout.findViewById(R.id.row_retry_button);
        btnShowReceipt = mainLayout.findViewById(R.id.show_receipt_button);
    }

    @Override
    public void showSendReceiptDialog() {
        // The email address entered in the shared receipt dialog is passed to the presenter, which
        // carries out the sending.
        ResultActivity.showSendReceiptDialog(getActivity(), email -> {
            getPresenter().onSendReceipt(email);
        });
    }

    @Override
    public void successSendReceipt() {
        // After a successful send, the button loses its listener, stops taking clicks, is dimmed
        // to 30% opacity and shows the sent message, so another send cannot start from it.
        btnSendReceipt.setOnClickListener(null);
        btnSendReceipt.setClickable(false);
        btnSendReceipt.setAlpha(0.3f);
        btnSendReceipt.setText(R.string.check_to_email_was_sent);
    }

    @Override
    public void setVisibleSendReceipt() {

        btnSendReceipt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabledCheckStatus(boolean enabled) {
        // Enabled and clickable are changed together so that the button's look and its response to
        // clicks stay in step.
        btnCheckStatus.setEnabled(enabled);
        btnCheckStatus.setClickable(enabled);
    }

    @Override
    public void setEnabledCancelPayment(boolean enabled) {
        btnCancelPayment.setEnabled(enabled);
        btnCancelPayment.setClickable(enabled);
    }

    @Override
    public CommonOperationDetailsAndStatusesPresenter getPresenter()
    {
        // Narrows the base presenter type; the cast fails if the creator built a presenter of
        // another type.
        return (CommonOperationDetailsAndStatusesPresenter) super.getPresenter();
    }

    @Override
    public void addStatus(OperationStatus status) {
        adapter.addStatus(status);
    }

    @Override
    public OperationStatus.Type getStatusType(int index) {
        // The index refers to the adapter's current list, which reflects the cut made by
        // showLastOperation as well as any later addStatus or clearStatuses calls.
        return adapter.getStatus(index).getType();
    }

    @Override
    public void clearStatuses() {
        adapter.clearStatuses();
    }
}
