/*
 * Drives the details dialog for a recent operation template: it renders the template without
 * status times and with a supplied name, shows retry when the template allows restoring, hides the
 * status history row, and shows send-receipt and download-receipt controls according to institute
 * settings from SessionHolder. Download checks storage permission on older Android versions before
 * starting DownloadReceiptsService; retry hands the template and registered RecentOperationsUser
 * modules to the view and closes the dialog; sending a receipt posts the template's uid, type and
 * fee in a mail request. Status check and cancel do nothing here.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import android.Manifest;
import android.os.Build;

import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.service.DownloadReceiptsService;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class RecentOperationDetailsAndStatusesPresenter extends CommonOperationDetailsAndStatusesPresenter<OperationTemplate>
        implements Serializable {

    private static final int SCHEDULER_JOB_ID = 980;

    private final ContextFreeString operationName;

    public RecentOperationDetailsAndStatusesPresenter(
            OperationDetailsAndStatusesDialogContract.View view,
            OperationTemplate operation,
            ContextFreeString operationName
    ) {
        super(view, operation);

        this.operationName = operationName;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        getView().initView(getOperation(), false, operationName);

        setVisibilityButtons();
    }

    protected void setVisibilityButtons() {
        getView().setVisibilityRetryButton(getOperation().isRestoreRecentAllowed());
        getView().setVisibilityRowStatusHistoryButton(false);
        // This method only switches send-receipt on; when the setting is off the view keeps its
        // own default.
        if (SessionHolder.getInstance().getInstituteSettings().isSendReceiptEnabled()) {
            getView().setVisibleSendReceipt();
        }

        getView().setButtonShowReceiptVisibility(SessionHolder.getInstance().getInstituteSettings().isDownloadReceiptEnabled());
    }

    @Override
    public void onShowReceiptClick() {
        // Storage permission is only requested below API 30
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (PermissionsHelper.isPermissionGranted(BaseBankApplication.getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                launchDownloadService();
            } else {
                // Without the permission nothing is downloaded here; the view is asked to request
                // it.
                getView().askAccessStoragePermission();
            }
        } else {
            // From API 30 the download starts straight away with no permission check.
            launchDownloadService();
        }
    }

    /**
     * The view is passed along with the template's uid and type, which identify the receipt.
     */
    private void launchDownloadService() {
        DownloadReceiptsService.launchForReceipt(
                getView(),
                getOperation().getUid(),
                getOperation().getTemplateType()
        );
    }

    @Override
    public void onClickRetryButton() {
        // The view receives every registered RecentOperationsUser module together with the
        // template; the dialog is then closed through the base close handler.
        getView().startRetryingOperation(ModulesManager.getModules(RecentOperationsUser.class), getOperation());
        onCloseButtonClick();
    }

    @Override
    public void onCheckStatusClick() {

    }

    @Override
    public void onCancelOperationClick(boolean clearStatuses) {

    }

    @Override
    public void onButtonSendReceiptClick() {
        getView().showSendReceiptDialog();
    }

    @Override
    public void onSendReceipt(String email) {
        // A blank address returns without a request or progress indicator.
        if (StringUtils.isBlank(email)) {
            return;
        }

        getView().showProgress(null);
        // The fee amount is passed as a string via StringUtils.toStringOrNull, and the last
        // request argument is always null.
        addSubscription(
                WebService.getSendMailRequest(email, getOperation().getUid(), getOperation().getTemplateType(), StringUtils.toStringOrNull(getOperation().getFeeAmount()), null)
                        .subscribe(
                                response -> {
                                    getView().hideProgress();
                                    // The address is stored in shared preferences only after a
                                    // successful send, so a failed send leaves any stored email
                                    // unchanged.
                                    SharedPreferencesHelper.setCheckEmail(email);
                                    getView().successSendReceipt();
                                },
                                e -> {
                                    getView().hideProgress();
                                    getView().getErrorHandler().handle(e);
                                }
                        )
        );
    }

    /**
     * Captures the template and name for the framework to build the presenter once the view
     * exists.
     */
    public static class Creator implements PresenterCreator<RecentOperationDetailsAndStatusesPresenter, OperationDetailsAndStatusesDialogContract.View> {

        private final OperationTemplate operation;

        private ContextFreeString operationName;

        public Creator(OperationTemplate operation, ContextFreeString operationName) {
            this.operation = operation;
            this.operationName = operationName;
        }

        @Override
        public RecentOperationDetailsAndStatusesPresenter create(OperationDetailsAndStatusesDialogContract.View view) {
            return new RecentOperationDetailsAndStatusesPresenter(view, operation, operationName);
        }
    };

}
