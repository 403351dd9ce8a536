/*
 * Turns failed responses, exceptions and string resources into feedback for the user: a view
 * message or toast, an alert dialog, a full-screen failure screen, a store dialog, or an ended
 * session that sends the user back to login. The handle overloads all end in
 * handleResponseErrorCode or in message. The result code, read through ErrorMessage.getType, picks
 * the reaction, and getErrorMessage picks the text. The context given at construction is used on
 * every path: it decides whether messages go to a CommonView and whether connectivity
 * subscriptions go to an RxComposable, and it is where dialogs and activities start.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garratro.android.pdk.flow.Flow;
import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;
import com.garratro.android.pdk.presenter.dto.CommonResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.android.pdk.presenter.interfaces.RxComposable;

import javax.net.ssl.SSLHandshakeException;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.errors.AlertManager;
import ru.garvefen.mobilebanksdk.errors.ErrorMessage;
import ru.garvefen.mobilebanksdk.flow.EndSessionCommandData;
import ru.garvefen.mobilebanksdk.flow.LoginActivityClassProvider;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.InternetReachability;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.mobilebanksdk.utils.exception.PayloadRequestException;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;

import rx.Subscription;
import rx.exceptions.OnErrorThrowable;

public class ErrorHandlerImpl implements ErrorHandler {
    private final String TAG = "ErrorHandlerImpl";

    private Context context;
    private AlertManager alertManager;

    /**
     * A null context falls back to the application context. That context is then used for
     * messages, alerts and activity starts, and the AlertManager is built on it too.
     */
    public ErrorHandlerImpl(@Nullable Context context){
        if (context == null) {
            context = BaseBankApplication.getContext();
        }
        this.context = context;
        alertManager = new AlertManager(context);
    }

    @Override
    public void handle(ModulesV1_0Response response) {
        handle(new MainResponse(response));
    }

    @Override
    public void showFullScreenError(ModulesV1_0Response response, String defaultMessage) {
        showFullScreenError(new MainResponse(response), defaultMessage);
    }

    @Override
    public void handle(CommonPayloadResponse response) {
        handle(new MainResponse(response));
    }

    @Override
    public void showFullScreenError(CommonPayloadResponse response, String defaultMessage) {
        showFullScreenError(new MainResponse(response), defaultMessage);
    }

    @Override
    public void handle(MainResponse response) {
        handle(response, (String) null);
    }

    @Override
    public void handle(CommonResponse response) {
        handle(response, (String) null);
    }

    @Override
    public void handle(MainResponse response, @StringRes int resId) {
        handle(response, context.getString(resId));
    }

    /**
     * A null response goes to the CommonResponse overload, whose null branch shows defaultMessage
     * or, if that is empty, the unknown-error text. The cast makes Java pick that overload instead
     * of recursing here.
     */
    @Override
    public void handle(MainResponse response, @Nullable String defaultMessage) {
        if (response == null) {
            handle((CommonResponse) null, defaultMessage);
            return;
        }
        handleResponseErrorCode(response, defaultMessage);
    }

    public void handle(CommonResponse response, @Nullable String defaultMessage) {
        if (response == null) {
            if (TextUtils.isEmpty(defaultMessage)) {
                message(R.string.unknown_error);
            } else {
                message(defaultMessage);
            }
            return;
        }
        handleResponseErrorCode(response, defaultMessage);
    }

    @Override
    public void handle(@StringRes int messageRes) {
        message(messageRes);
    }

    @Override
    public void handle(Exception e) {
        Log.e(TAG, "Handling error: ", e);
        // Request exceptions carry the server response, so they get the same result-code handling
        // as a direct response. Any other exception becomes a message chosen by mapMessage after a
        // connectivity check.
        if(e instanceof RequestException) {
            handle(((RequestException) e).getResponse());
        } else if(e instanceof PayloadRequestException) {
            handle(((PayloadRequestException) e).getResponse());
        } else {
            // The check is asynchronous, so the message appears only once it succeeds. When the
            // context is an RxComposable, the subscription is handed to it to be managed with the
            // screen.
            Subscription subscription = InternetReachability.checkConnection()
                    .doOnSuccess(value -> message(mapMessage(e, value)))
                    .subscribe();
            if (context instanceof RxComposable) {
                ((RxComposable) context).addSubscription(subscription);
            }
        }
    }

    @Override
    public void handle(Throwable throwable) {
        Log.e(TAG, "Handling error: ", throwable);
        // Non-Exception throwables, such as Errors, skip the connectivity check and show the
        // default connection error.
        if(throwable instanceof Exception) {
            handle((Exception) throwable);
        } else {
            message(R.string.error_connect_default);
        }
    }

    /**
     * Being offline wins over any cause: no connection gives error_no_internet even for an SSL
     * failure. When connected, a direct cause of SSLHandshakeException gives
     * error_secure_connection. Anything else, including an SSL exception deeper in the cause
     * chain, gives error_server.
     */
    public static <T extends Throwable> int mapMessage(T e, boolean isConnected) {
        int message = R.string.error_server;
        if(!isConnected) {
            message = R.string.error_no_internet;
        } else if (e.getCause() != null
                && e.getCause() instanceof SSLHandshakeException) {
            message = R.string.error_secure_connection;
        }
        return message;
    }

    @Override
    public void showErrorDialog(@StringRes int messageRes) {
        alert(messageRes);
    }

    @Override
    public String getErrorMessage(MainResponse response) {
        return ErrorMessage.getMessage(response);
    }

    /**
     * Text precedence is a non-blank description on a MainResponse, then a non-empty
     * defaultMessage, then the text ErrorMessage maps from the result code. For example, a
     * MainResponse with a blank description and defaultMessage "X" yields "X".
     */
    @Nullable
    public String getErrorMessage(CommonResponse response, @Nullable String defaultMessage) {
        if(response instanceof MainResponse && StringUtils.isNotBlank(((MainResponse) response).getDescription())) {
            return ((MainResponse) response).getDescription();
        }
        if (TextUtils.isEmpty(defaultMessage)) {
            return ErrorMessage.getMessage(response.getResult());
        } else {
            return defaultMessage;
        }
    }

    @Override
    public void showFullScreenError(MainResponse response, String title) {
        showFullScreenError(response, title, null);
    }

    @Override
    public void showFullScreenError(MainResponse response, String title, @StringRes int defaultMessageRes) {
        showFullScreenError(response, title, context.getString(defaultMessageRes));
    }

    @Override
    public void showFullScreenError(MainResponse response, String title, String defaultMessage) {
        // The text is resolved before the timeout check so that endSession can pass the same text
        // on to the login screen.
        String errorMessage = getErrorMessage(response, defaultMessage);
        // the session has to be closed and the user logged in again
        if(ErrorMessage.getType(response.getResult()) == ErrorMessage.ERROR_TYPE_ALERT_TIMEOUT) {
            endSession(errorMessage);
            return;
        }
        showFullScreenError(context, title, errorMessage);
    }

    @Override
    public void showFullScreenError(String title, String description) {
        showFullScreenError(context, title, description);
    }

    /**
     * Overridable. The default starts ResultActivity in failure mode with only a title and a
     * description.
     */
    protected void showFullScreenError(Context context, String title, String description) {
        ResultActivity.startFailure(context, new ResultActivity.Parameters.Builder()
                .setTitle(title)
                .setDescription(description)
                .build());
    }

    /**
     * Handled like an expired session: endSession runs with the session-expired text.
     */
    @Override
    public void handleApplicationRecreated() {
        String defaultMessage = context.getString(R.string.error_session_expired);
        endSession(defaultMessage);
    }

    /**
     * Result types outside the four listed cases fall out of the switch, so such responses give no
     * visible feedback.
     */
    protected void handleResponseErrorCode(CommonResponse response, String defaultMessage) {
        String errorMessage = getErrorMessage(response, defaultMessage);
            // 1: toast, 2: alert, 3: force relogin, 4: go to the store
            switch (ErrorMessage.getType(response.getResult())) {
                case ErrorMessage.ERROR_TYPE_MESSAGE: {
                    message(errorMessage);
                    break;
                }
                case ErrorMessage.ERROR_TYPE_ALERT: {
                    alert(errorMessage);
                }
                break;
                case ErrorMessage.ERROR_TYPE_ALERT_TIMEOUT: {
                    endSession(errorMessage);
                }
                break;
                case ErrorMessage.ERROR_TYPE_OPEN_PLAY: {
                    openGooglePlayDialog(errorMessage);
                }
            }
    }

    private void alert(String message) {
        alertManager.buildAlert(message);
    }

    private void alert(@StringRes int messageRes) {
        alertManager.buildAlert(messageRes);
    }

    /**
     * This form always builds a cancelable dialog.
     */
    protected void alert(String message, DialogInterface.OnClickListener onClickListener) {
        alert(message, true, onClickListener);
    }

    protected void alert(String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        alertManager.buildAlert(message, null, cancelable, onClickListener);
    }

    /**
     * Uses the screen's own error display when the context is a CommonView. Otherwise it shows a
     * toast, long for the ALP flavor and short for every other flavor.
     */
    protected void message(String message) {
        if (context instanceof CommonView) {
            CommonView view = (CommonView) context;
            view.showErrorMessage(message);
        } else {
            if(BankFlavor.current() == BankFlavor.ALP) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void message(@StringRes int messageRes) {
        message(context.getString(messageRes));
    }

    /**
     * Clears session state and cached WebService data first, then starts the main flow. The login
     * command runs only when the flow exposes a login activity class that is not already the top
     * activity. If login is already on top, or the flow gives no login class, the message is shown
     * in place instead.
     */
    private void endSession(String message) {
        SessionHolder.getInstance().endSession();
        WebService.removeAllDataFromCache();
        Flow flow = BaseBankApplication.getApp().getFlowFactory().start(context, "module.main", new Bundle());
        if (flow instanceof LoginActivityClassProvider && ((LoginActivityClassProvider) flow).getLoginActivityClass()
                != MBALifecycleHandler.getTopActivityClass()) {
            flow.execute("activity.login.newtask", new EndSessionCommandData(message), null);
        } else {
            message(message);
        }
    }

    private void openGooglePlayDialog(String message) {
        // Both callbacks passed to the dialog are empty lambdas.
        DialogHelper.showOpenGooglePlayDialog(context, (dialog, which) -> {}, () -> {}, message);
    }

    /**
     * Strips one OnErrorThrowable wrapper, and only when its cause is an Exception. Otherwise the
     * argument comes back unchanged, including a wrapper whose cause is an Error.
     */
    public static Exception unwrapOnErrorException(Exception exception) {
        if(exception instanceof OnErrorThrowable
                && exception.getCause() instanceof Exception) {
            return (Exception) exception.getCause();
        }
        return exception;
    }

    /**
     * Like unwrapOnErrorException, but any non-null cause is returned, so a wrapped Error is
     * unwrapped too. Only one level is removed.
     */
    public static Throwable unwrapOnErrorThrowable(Throwable throwable) {
        if(throwable instanceof OnErrorThrowable
                && throwable.getCause() != null
        ) {
            return throwable.getCause();
        }
        return throwable;
    }

    /**
     * The string-resource variants resolve their text through the context and then reach the same
     * alert path as the String variants.
     */
    @Override
    public void showErrorDialog(@StringRes int messageRes, DialogInterface.OnClickListener onClickListener) {
        showErrorDialog(context.getString(messageRes), onClickListener);
    }

    @Override
    public void showErrorDialog(@StringRes int messageRes, boolean isCancelable, DialogInterface.OnClickListener onClickListener) {
        showErrorDialog(context.getString(messageRes), isCancelable, onClickListener);
    }

    @Override
    public void showErrorDialog(String message, boolean isCancelable, DialogInterface.OnClickListener onClickListener) {
        alert(message, isCancelable, onClickListener);
    }

    @Override
    public void showErrorDialog(String message, DialogInterface.OnClickListener onClickListener) {
        alert(message, onClickListener);
    }
}
