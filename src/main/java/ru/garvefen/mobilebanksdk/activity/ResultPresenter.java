/*
 * Decides how the result screen behaves, using the mode and data stored in its Creator. When the
 * view is created, it sets the success or failure look and, only for an operation with a recent
 * id, sets the template, receipt and card rows as far as the institute settings allow; it then
 * lists the operation details. Saving a template first fetches the existing templates to reject a
 * duplicate name, then saves. Sending a receipt mails it and remembers the address. Every network
 * call is registered with addSubscription, and progress is shown before each call and hidden on
 * every outcome.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.Manifest;
import android.os.Build;

import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionReceiver;
import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.request.OpenAccountGetReceiptRequest;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.service.DownloadReceiptsService;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class ResultPresenter extends CommonPresenterAbs implements ResultContract.Presenter {

    private static final int SCHEDULER_JOB_ID = 980;

    /**
     * Operation data carried to the result screen inside the intent through the Creator, so it
     * must be Serializable. recentOpId and recentOpType identify the operation for template
     * saving, the receipt mail and the receipt download.
     */
    public static class OperationParams implements Serializable {

        private String recentOpId;
        private String recentOpType;
        private BigDecimal fee;
        private List<Output> details;
        private boolean isSaveTemplateAllowed;

        /**
         * Used when no OperationParams was given. Every field is null and isSaveTemplateAllowed is
         * false, so onViewCreated skips the action rows and shows no details.
         */
        private OperationParams() {

        }

        /**
         * For results with no operation id. Template saving is marked as allowed, but the null id
         * means onViewCreated touches none of the action rows.
         */
        public OperationParams(BigDecimal fee, List<Output> details) {
            this(null, null, fee, details, true);
        }

        public OperationParams(String recentOpId, String recentOpType, BigDecimal fee,
                               List<Output> details, boolean isSaveTemplateAllowed) {
            this.recentOpId = recentOpId;
            this.recentOpType = recentOpType;
            this.fee = fee;
            this.details = details;
            this.isSaveTemplateAllowed = isSaveTemplateAllowed;
        }

    }

    /**
     * Card data handed unchanged to the bind-card screen. The two-argument constructor leaves
     * cardTokenId null.
     */
    public static class BindCardParameters implements Serializable {

        public final String transRef;
        public final String bindCardNumber;
        public final String cardTokenId;

        public BindCardParameters(String transRef, String bindCardNumber) {
            this(transRef, bindCardNumber, null);
        }

        public BindCardParameters(String transRef, String bindCardNumber, String cardTokenId) {
            this.transRef = transRef;
            this.bindCardNumber = bindCardNumber;
            this.cardTokenId = cardTokenId;
        }
    }

    /**
     * Serializable factory stored in the intent extras together with the presenter's inputs. The
     * activity calls create and passes itself as the view.
     */
    public static class Creator implements PresenterCreator<ResultPresenter, ResultContract.View> {

        private final boolean isSuccess;
        private final OperationParams operationParams;
        private final BindCardParameters bindCardParameters;
        private final OpenAccountGetReceiptRequest openAccountGetReceiptRequest;

        /**
         * Failure mode with no operation data. The presenter replaces the null OperationParams
         * with an empty instance.
         */
        public Creator() {
            isSuccess = false;
            operationParams = null;
            bindCardParameters = null;
            openAccountGetReceiptRequest = null;
        }

        public Creator(OperationParams operationParams, BindCardParameters bindCardParameters) {
            isSuccess = true;
            this.operationParams = operationParams;
            this.bindCardParameters = bindCardParameters;
            openAccountGetReceiptRequest = null;
        }

        /**
         * Open-account mode takes only the recent operation id from the request, with no type, fee
         * or details. The request itself is kept for the receipt mail call.
         */
        public Creator(OpenAccountGetReceiptRequest openAccountGetReceiptRequest) {
            isSuccess = true;
            this.operationParams = new OperationParams(openAccountGetReceiptRequest.getRecentOpId(),
                    null, null, null, true);
            this.bindCardParameters = null;
            this.openAccountGetReceiptRequest = openAccountGetReceiptRequest;
        }

        @Override
        public ResultPresenter create(ResultContract.View view) {
            return new ResultPresenter(view, isSuccess, operationParams, bindCardParameters, openAccountGetReceiptRequest);
        }

    }

    private final ResultContract.View view;
    private final boolean isSuccessState;
    private final OperationParams operationParams;
    private final BindCardParameters bindCardParameters;
    private OpenAccountGetReceiptRequest openAccountGetReceiptRequest;

    public ResultPresenter(ResultContract.View view, boolean isSuccessState, OperationParams operationParams, BindCardParameters bindCardParameters, OpenAccountGetReceiptRequest openAccountGetReceiptRequest) {
        this.view = view;
        this.isSuccessState = isSuccessState;
        // Null is replaced by an empty instance, so the field reads below need no null checks.
        this.operationParams = operationParams == null ? new OperationParams() : operationParams;
        this.bindCardParameters = bindCardParameters;
        this.openAccountGetReceiptRequest = openAccountGetReceiptRequest;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        view.setSuccessState(isSuccessState);

        // Without an operation id there is nothing to save, mail or download. None of the row
        // setters is called, and the rows keep their layout visibility.
        if (StringUtils.isNotBlank(operationParams.recentOpId)) {
            BankFlavor.current();
            view.setButtonSaveTemplateVisibility(operationParams.isSaveTemplateAllowed);

            InstituteSettingsResponse settings = SessionHolder.getInstance().getInstituteSettings();
            // Without institute settings, all three server-dependent rows are hidden. The
            // bind-card row also needs card data from the starter.
            if (settings != null) {
                view.setButtonSendReceiptVisibility(settings.isSendReceiptEnabled());
                view.setButtonShowReceiptVisibility(settings.isDownloadReceiptEnabled());
                view.setButtonBindCardVisibility(bindCardParameters != null
                        && settings.isAddExternalCardAfterExecuteEnabled());
            } else {
                view.setButtonSendReceiptVisibility(false);
                view.setButtonShowReceiptVisibility(false);
                view.setButtonBindCardVisibility(false);
            }
        }

        // Runs in both modes. The failure mode has a null list, which the view ignores.
        view.showParams(operationParams.details);
    }

    @Override
    public void onButtonDoneClick() {
        // Success goes to the main screen; failure only closes this screen.
        if (isSuccessState) {
            view.startMainActivity();
        } else {
            view.close();
        }
    }

    @Override
    public void onButtonSaveTemplateClick() {
        // On the failure screen, clicks on these rows do nothing.
        if (!isSuccessState) {
            return;
        }

        view.showSaveTemplateDialog();
    }

    @Override
    public void onButtonSendReceiptClick() {
        if (!isSuccessState) {
            return;
        }

        view.showSendReceiptDialog();
    }

    @Override
    public void onSaveTemplate(String name) {
        // A blank name does nothing. The view dismisses the dialog right after this call anyway.
        if (StringUtils.isBlank(name)) {
            return;
        }

        view.showProgress(null);

        // Fetches the user's templates first to check the name. Progress stays visible into
        // executeTemplatesSaveRequest, which hides it when the save ends.
        addSubscription(WebService.getTemplatesRequest().subscribe((response) -> {
            List<OperationTemplate> templates = response.getTemplates();
            boolean isNameExists = isTemplateNameExists(name, templates);

            if (!isNameExists) {
                executeTemplatesSaveRequest(name);
            } else {
                // For a duplicate name, the error is reported and a fresh, empty name dialog opens
                // for another attempt.
                view.getErrorHandler().handle(R.string.error_template_isexists);
                view.showSaveTemplateDialog();
                view.hideProgress();
            }
        }, (throwable) -> {
            view.getErrorHandler().handle(throwable);
            view.hideProgress();
        }));
    }

    /**
     * doOnTerminate hides progress after both success and error of the save request.
     */
    private void executeTemplatesSaveRequest(String name) {
        addSubscription(WebService.getTemplatesSaveRequest(operationParams.recentOpId, operationParams.recentOpType, name, false)
                .doOnTerminate(view::hideProgress)
                .subscribe(response -> {
                    view.successSaveTemplate();
                    WebService.removeDataFromCache(TemplateResponse.class);
                }, throwable -> {
                    view.getErrorHandler().handle(throwable);
                }));
    }

    @Override
    public void onSendReceipt(String email) {
        if (StringUtils.isBlank(email)) {
            return;
        }

        view.showProgress(null);

        // The fee is sent as a string or as null. In open-account mode the type and fee are null,
        // and the account request object is passed along.
        addSubscription(WebService.getSendMailRequest(email, operationParams.recentOpId,
                operationParams.recentOpType, StringUtils.toStringOrNull(operationParams.fee), openAccountGetReceiptRequest)
                .subscribe(response -> {
                    view.hideProgress();
                    // The address is remembered only after a successful send; it prefills the next
                    // e-mail dialog.
                    SharedPreferencesHelper.setCheckEmail(email);
                    view.successSendReceipt();
                }, throwable -> {
                    view.hideProgress();
                    view.getErrorHandler().handle(throwable);
                }));
    }

    @Override
    public void onShowReceiptClick() {
        // Below Android 11 (API 30), the code asks for WRITE_EXTERNAL_STORAGE before downloading.
        // From 11 on, the service is launched directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (PermissionsHelper.isPermissionGranted(BaseBankApplication.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                launchDownloadService();
            } else {
                // If the permission is denied, the download is not started.
                view.needRequestPermissions(new RequestPermissionReceiver() {
                                                @Override
                                                public void onPermissionsResult(boolean isSuccess) {
                                                    if (isSuccess) {
                                                        launchDownloadService();
                                                    }
                                                }
                                            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        R.string.request_write_storage_permission_rationale_title,
                        R.string.request_write_storage_permission_rationale_message);
            }
        } else {
            launchDownloadService();
        }
    }

    private void launchDownloadService() {
        DownloadReceiptsService.launchForReceipt(view, operationParams.recentOpId, operationParams.recentOpType);
    }

    @Override
    public BindCardParameters getBindParameters() {
        return bindCardParameters;
    }

    @Override
    public boolean onBackPressed() {
        // In success mode, back acts like Done, also closes this screen and consumes the event.
        // Otherwise the base class decides.
        if (isSuccessState) {
            view.startMainActivity();
            view.close();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Exact, case-sensitive match against each template name: "Rent" does not match "rent".
     * newName is never blank here, so a template with a null name compares as not equal.
     */
    private boolean isTemplateNameExists(String newName, List<OperationTemplate> templates) {
        for (OperationTemplate template : templates) {
            String name = template.getName();
            if (newName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
