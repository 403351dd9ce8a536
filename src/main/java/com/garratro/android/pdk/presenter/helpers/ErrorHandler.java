/*
 * Contract for reporting errors to the user: dialogs built from a resource id or a message, with
 * optional cancelability and click listener, plus handle overloads for each response type and for
 * exceptions, throwables and plain codes. It also covers full-screen error overloads, recreation
 * handling and message lookup from a MainResponse. The two static helpers return their argument
 * unchanged.
 */
package com.garratro.android.pdk.presenter.helpers;

import android.content.DialogInterface;

import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;
import com.garratro.android.pdk.presenter.dto.CommonResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

public interface ErrorHandler {

    void showErrorDialog(int messageId);

    void showErrorDialog(int messageId, boolean cancelable, DialogInterface.OnClickListener listener);

    void showErrorDialog(int messageId, DialogInterface.OnClickListener listener);

    void showErrorDialog(String message, DialogInterface.OnClickListener listener);

    void showErrorDialog(String message, boolean cancelable,
                         DialogInterface.OnClickListener listener);

    /**
     * One handle overload exists for each response type, so the static type at the call site picks
     * the overload.
     */
    void handle(CommonResponse response);

    void handle(MainResponse response);

    void handle(MainResponse response, String alternativeError);

    void handle(MainResponse response, int messageCode);

    void handle(ModulesV1_0Response response);

    void handle(CommonPayloadResponse response);

    void handle(Exception ec);

    void handle(Throwable throwable);

    void handle(int errorCode);

    void showFullScreenError(MainResponse response, String screenTitle);

    void showFullScreenError(MainResponse response, String screenTitle, String altErrorMessage);

    void showFullScreenError(MainResponse response, String screenTitle, int localErrorCode);

    void showFullScreenError(ModulesV1_0Response response, String screenTitle);

    void showFullScreenError(CommonPayloadResponse response, String screenTitle);

    void showFullScreenError(String screenTitle, String errorMessage);

    void handleApplicationRecreated();

    String getErrorMessage(MainResponse response);

    /**
     * The same instance comes back, so callers get their input unchanged.
     */
    static Exception unwrapOnErrorException(Exception ec) {
        return ec;
    }
    static Throwable unwrapOnErrorThrowable(Throwable th) {
        return th;
    }
}
