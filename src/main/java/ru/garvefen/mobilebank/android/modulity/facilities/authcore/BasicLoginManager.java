/*
 * Finishes login once a login name is stored. It starts the session, sends device info without
 * waiting for it and clears the web cache. It then zips the profile, institute settings and
 * dynamic-operation count requests behind a progress dialog, adding the default payment instrument
 * request when module properties support it. Each response writes its data into the session holder
 * as it arrives. Only when every zipped request emits does it launch the main flow and finish the
 * login activity. A failure checks connectivity and shows a retry dialog: Yes reruns the loading,
 * while No or cancel call the exit callback.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.garratro.android.module.fpe.net.FPEWebService;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.RxComposable;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import ru.garvefen.mobilebank.android.AnnouncementService;
import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.enrollment.UpdateUserDataFragment;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.EnterLoginFragment;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.DynamicOperationAvailability;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentDefaultInstrumentResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.LoginManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.WebUtils;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.utils.IntegerUtils;
import ru.garvefen.mobilebanksdk.utils.InternetReachability;

import rx.Observable;
import rx.Subscription;

public class BasicLoginManager implements LoginManager {
    private final String TAG = "BasicLoginManager";
    /**
     * Used only for the default payment instrument request; the other requests go through static
     * WebService and FPEWebService methods.
     */
    private WebService service;
    /**
     * Replaced on each loading attempt. The doOnTerminate callback reads this field when the
     * stream ends, so it dismisses the dialog stored at that moment.
     */
    private ProgressDialog progressDialog;

    public BasicLoginManager(WebService service) {
        this.service = service;
    }

    @Override
    public void completeLogin(Fragment fragment, Callback onSuccessExit) {
        String login = SharedPreferencesHelper.getLogin();
        // With no stored login nothing happens, and onSuccessExit is not called either.
        if (login != null) {
            SharedPreferencesHelper.setUserJoined();
            SessionHolder.getInstance().beginSession(login);

            // Device info is sent without waiting. Errors are logged and turned into null, so this
            // subscription does not end in an unhandled error.
            WebService.getDeviceInfoRequest(fragment.getString(R.string.app_versionName))
                    .onErrorReturn(error -> {
                        Log.e("Login", "Error on sending device info", error);
                        return null;
                    }).subscribe();

            // The cache is cleared before executeUserCapabilities, so it is empty when the
            // capability requests start.
            WebService.removeAllDataFromCache();
            executeUserCapabilities(fragment, onSuccessExit);
        }
    }

    @Override
    public void resetUserAuthorisation() {
        SharedPreferencesHelper.deleteLogin();
        // Every registered UserEnterListener is notified only after the stored login has been
        // deleted.
        for (UserEnterListener listener : ModulesManager.getModules(UserEnterListener.class)) {
            listener.onUserStartRegistration();
        }
    }

    @Override
    public Fragment getFragmentForCompleteLogin() {
        return EnterLoginFragment.getInstanceForCompleteLogin();
    }

    @Override
    public Fragment getEmptyPasswordFragment(String userName) {
        return UpdateUserDataFragment.newInstance(userName);
    }

    /**
     * Called from getProfileRequest for successful responses only. Because it is protected, a
     * subclass can override how the profile enters the session.
     */
    protected void setProfileToSession(ProfileResponse profileResponse) {
        SessionHolder.getInstance().accept(profileResponse);
    }

    private void executeUserCapabilities(Fragment fragment, Callback onSuccessExit) {
        Context context = fragment.getContext();
        // A detached fragment has no context, so loading is skipped and no dialog is shown.
        if (context == null) {
            return;
        }
        progressDialog = DialogHelper.getProgressDialog(context);
        progressDialog.show();

        // The zip combiners return null, so the result only signals that every source emitted. The
        // data reaches the session through each request's own doOnNext. That storing step runs
        // before the WebUtils action, because the action is attached after it.
        Observable<Object> commonObservable =
                Observable.zip(
                        getProfileRequest()
                                .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                        getInstituteSettings()
                                .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                        getDynamicOperationAvailabilityRequest()
                                .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                        (profileResponse, instituteSettingsResponse, dynamicPaymentAvailability) -> null
                );

        ( ModuleProperties.isDefaultPaymentInstrumentSupported()
                ? Observable.zip(
                getProfileRequest()
                        .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                getPaymentDefaultInstrumentRequest()
                        .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                getInstituteSettings()
                        .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                getDynamicOperationAvailabilityRequest()
                        .doOnNext(WebUtils.createResponseResultErrorExceptionAction()),
                (profileResponse, paymentDefaultInstrumentResponse, instituteSettingsResponse, dynamicOperationAvailability) -> null
        )
                : commonObservable )
                .doOnTerminate(() -> progressDialog.dismiss())
                .subscribe(
                        result -> {
                            // The fragment may have detached while loading; in that case nothing
                            // is launched and the progress dialog is still dismissed by
                            // doOnTerminate.
                            Activity activity = fragment.getActivity();
                            if ( activity == null ) {
                                return;
                            }
                            // Opens "activity.main" of "module.main" through the flow factory and
                            // then finishes the login activity. The announcement service starts
                            // only when module properties enable it.
                            BaseBankApplication
                                    .getApp()
                                    .getFlowFactory()
                                    .execute(activity, "module.main", "activity.main" );
                            activity.finish();
                            if ( ModuleProperties.isAnnouncementsEnable() ) {
                                activity.startService( new Intent( activity, AnnouncementService.class ) );
                            }
                        },
                        error -> handleCapabilitiesException(error, fragment, onSuccessExit)
                );
    }

    private Observable<ProfileResponse> getProfileRequest() {
        return WebService.getProfileRequest()
                .doOnNext(response -> {
                    // Only a successful profile response is stored in the session.
                    if (response.isSuccess()) {
                        setProfileToSession( response );
                    }
                });
    }

    private Observable<PaymentDefaultInstrumentResponse> getPaymentDefaultInstrumentRequest() {
        return service.getPaymentDefaultInstrumentRequest()
                .doOnNext(response -> {
                    // The default instrument is stored only when the response succeeds and carries
                    // both an id and a type.
                    if (response.isSuccess() && response.getId() != null && response.getType() != null) {
                        SessionHolder.getInstance().accept( new DefaultPaymentInstrument( response.getType(), response.getId() ) );
                    }
                });
    }

    private Observable<InstituteSettingsResponse> getInstituteSettings() {
        return WebService.getInstituteSettings()
                .doOnNext( response -> {
                    // Institute settings are stored only on a successful response.
                    if ( response.isSuccess() ) {
                        SessionHolder.getInstance().setInstituteSettings(response);
                    }
                });
    }

    private Observable<MainResponse> getDynamicOperationAvailabilityRequest() {
        // The count request yields a single result, handled in doOnSuccess, and is turned into an
        // observable so it can join the zip. The value mapped to null is never read by the
        // combiner. For example, counts PAYMENT 3 and TRANSFER 0 give payment available and
        // transfer unavailable, and TransfersModule.isEnabled reads that transfer flag.
        return FPEWebService
                .getCountDynamicOperationRequest()
                .doOnSuccess( response -> SessionHolder
                        .getInstance()
                        .setDynamicOperationAvailability(
                                new DynamicOperationAvailability(
                                        // Payment is available
                                        IntegerUtils.toInt( response.get( DynamicOperationGroupType.PAYMENT ) ) > 0,
                                        // Transfer is available
                                        IntegerUtils.toInt( response.get( DynamicOperationGroupType.TRANSFER ) ) > 0,
                                        // Repayment is available
                                        IntegerUtils.toInt( response.get( DynamicOperationGroupType.REPAYMENT ) ) > 0,
                                        // Conversion is available
                                        IntegerUtils.toInt( response.get( DynamicOperationGroupType.CONVERSION ) ) > 0
                                )
                        )
                ).<MainResponse>map( response -> null )
                .toObservable();
    }

    private void handleCapabilitiesException( Throwable throwable, Fragment fragment, Callback onSuccessExit ) {

        Context context = fragment.getContext();

        // Connectivity is checked first so the message can depend on whether the device is online.
        // A null throwable gets the default connection error text instead.
        Subscription subscription = InternetReachability
                .checkConnection()
                .doOnSuccess( isOnline -> showConnectionProblemDialog(
                        throwable == null ?
                                R.string.error_connect_default :
                                ErrorHandlerImpl.mapMessage(throwable, isOnline), fragment, onSuccessExit) )
                .subscribe();

        // The check's subscription is handed to the context only when the context implements
        // RxComposable.
        if ( context instanceof RxComposable ) {
            ((RxComposable) context).addSubscription( subscription );
        }

    }

    private void showConnectionProblemDialog( int message, Fragment fragment, Callback onSuccessExit ) {
        Context context = fragment.getContext();
        // If the fragment detached before the check finished, no dialog appears and onSuccessExit
        // is not called.
        if ( context != null ) {
            // Yes reruns executeUserCapabilities with a new progress dialog. No and cancel both
            // dismiss the dialog and call onSuccessExit when it is not null.
            DialogHelper.showYesNoDialog(
                    fragment.getContext(),
                    null,
                    context.getString( message ) + "\n\n" + fragment.getContext().getString(R.string.error_repeat_subtitle),
                    (dialog, which) -> executeUserCapabilities(fragment, onSuccessExit),
                    (dialog, which) -> {
                        dialog.dismiss();
                        if ( onSuccessExit != null ) {
                            onSuccessExit.action();
                        }
                    },
                    dialog -> {
                        dialog.dismiss();
                        if ( onSuccessExit != null ) {
                            onSuccessExit.action();
                        }
                    }
            );
        }
    }

}
