/*
 * Turns a server error into user-facing text and a display type. getMessage(MainResponse) uses the
 * response's own description when present and otherwise maps its result code; getMessage(int)
 * resolves the string resource picked by getMessageInternal through
 * BaseBankApplication.getContext(). getType separately picks one of the four ERROR_TYPE_*
 * constants for a code. Codes absent from a switch fall back to the generic server-error text or
 * to ERROR_TYPE_MESSAGE.
 */
package ru.garvefen.mobilebanksdk.errors;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;

/**
 * Конвертирует код ошибки в сообщение.
 */
public class ErrorMessage {

    // <editor-fold defaultstate="collapsed" desc="static FIELDS">
    public static final int ERROR_TYPE_MESSAGE = 1;
    /**
     * Together with ERROR_TYPE_MESSAGE above, these are the only values getType returns.
     */
    public static final int ERROR_TYPE_ALERT = 2;
    public static final int ERROR_TYPE_ALERT_TIMEOUT = 3;
    public static final int ERROR_TYPE_OPEN_PLAY = 4;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="static METHODS">
    public static String getMessage(MainResponse resp) {
        // Prefers the server's description; only when it is null or empty is the result code
        // mapped to a localized string, e.g. an empty description with code INVALID_LOGIN yields
        // the error_incorrect_login text. resp must not be null.
        if (resp.getDescription() == null || resp.getDescription().isEmpty()) {
            return getMessage(resp.getResult());
        }
        return resp.getDescription();
    }

    public static String getMessage(int error){
    	// Looks up the resource chosen by getMessageInternal through the context from
    	// BaseBankApplication.getContext(), so that context has to be available when this runs.
    	return BaseBankApplication.getContext().getResources().getString(getMessageInternal(error));
    }
    
    /**
     * Maps an error code to a string resource id. Case labels must be distinct constants, so a
     * code can appear only once; several codes share a resource, and any unlisted code falls
     * through to error_server.
     */
    private static int getMessageInternal(int error){
        switch (error) {
            // BAD_REQUEST, INTERNAL_SERVER_ERROR and INVALID_FLOW_STATE all show the generic
            // server error, the same text as unknown codes.
            case ErrorCode.BAD_REQUEST:
                return R.string.error_server;

            case ErrorCode.INTERNAL_SERVER_ERROR:
                return R.string.error_server;

            case ErrorCode.UNSUPPORTED_OPERATION:
                return R.string.error_unsupported_operation;

            case ErrorCode.INVALID_FLOW_STATE:
                return R.string.error_server;

            case ErrorCode.INCOMPATIBLE_REVISION: {
                return R.string.error_incompatible_revision;
            }

            case ErrorCode.ACCOUNT_LOCKED:
                return R.string.error_account_locked;

            case ErrorCode.OPERATION_ISNOT_ALLOWED:
                return R.string.error_mobile_banking_is_unavailable;
            case ErrorCode.FINANCIAL_OPERATIONS_DISABLED:
                return R.string.fin_transactions_blocked_description;
            case ErrorCode.MESSAGE_SIGNATURE_REQUIRED:
                return R.string.error_message_signature_required;
            case ErrorCode.INVALID_MESSAGE_SIGNATURE:
                return R.string.error_invalid_message_signature;

            // INVALID_LOGIN_PASS shows a login-failed text, distinct from INVALID_LOGIN and
            // INVALID_PASSWORD further down.
            case ErrorCode.INVALID_LOGIN_PASS:
                return R.string.error_login_failed;

            case ErrorCode.CANNOT_CHECK_SESSION:
                return R.string.error_connection_to_server_lost;

            // Both codes fall through to the same session-expired text.
            case ErrorCode.INVALID_ACCESS_TOKEN:
            case ErrorCode.SESSION_CLOSED:
                return R.string.error_session_expired;

            case ErrorCode.TRANSACTION_CONFIRM_REQUIRED:
                return R.string.error_transaction_confirm_required;

            case ErrorCode.INVALID_CONFIRMATION_CODE:
                return R.string.error_invalid_confirmation_code;

            case ErrorCode.TOO_MANY_ACTIVATION_ATTEMPTS:
                return R.string.too_many_activation_attempts;

            case ErrorCode.REGISTRATION_UPDATE_REQUIRED:
                return R.string.error_registration_update_required;

            case ErrorCode.CLIENT_IS_DELETED:
                return R.string.error_login_impossible;

            case ErrorCode.DEVICE_ID_REQUIRED:
                return R.string.error_device_id_required;

            case ErrorCode.ILLEGAL_DEVICE:
                return R.string.error_illegal_device;

            case ErrorCode.DEVICE_CONFIRM_REQUIRED:
                return R.string.error_device_confirm_required;

            case ErrorCode.EXPIRED_CONFIRMATION_CODE:
                return R.string.error_expired_confirmation_code;

            case ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS:
                return R.string.error_too_many_confirmation_attempts;

            case ErrorCode.INCORRECT_TEMPLATE:
				return R.string.error_incorrect_template;

            case ErrorCode.CARD_ALREADY_ADDED:
                return R.string.error_card_already_added;

            case ErrorCode.CURRENCY_NOT_SUPPORTED:
                return R.string.error_currency_not_supported;

            case ErrorCode.PASSWORD_POLICY_VIOLATION:
                return R.string.Password_rejected_by_the_server;

            // Shares its text with REQUEST_CANCELED at the end of the switch.
            case ErrorCode.TRANSACTION_DECLINED:
                return R.string.error_request_canceled;

            case ErrorCode.LOGIN_POLICY_VIOLATION:
                return R.string.error_login_policy_violation;

            case ErrorCode.EXPIRED_PASSWORD:
                return R.string.error_expired_pass;
            case ErrorCode.INVALID_PASSWORD:
                return R.string.error_incorrect_pass;
            case ErrorCode.INVALID_PARAMETERS:
                return R.string.error_incorrect_parameters;
            case ErrorCode.INVALID_LOGIN:
                return R.string.error_incorrect_login;

            case ErrorCode.INVALID_CARD:
                return R.string.error_invalid_card;
            case ErrorCode.LOGIN_DENIED_RESTRICTIONS:
                return R.string.error_denied_restrictions;
            case ErrorCode.TOO_MANY_CVV_ATTEMPTS:
                return R.string.error_too_many_cvv_attempts;
            case ErrorCode.INCORRECT_SECURE_CODE:
                return R.string.error_incorrect_secure_code;
            case ErrorCode.MAX_PASSWORD_ATTEMPT:
                return R.string.max_password_attempt;
            case ErrorCode.ERROR_CANCEL_OPERATION:
                return R.string.op_details_cancel_failed;
            case ErrorCode.FLOW_BREAKING_BY_SERVER:
                return R.string.error_operation_is_not_allowed_for_user;

            case ErrorCode.REQUEST_CANCELED:
                return R.string.error_request_canceled;
        }
        // Reached for any code without a case, so unlisted codes show the generic server error
        // text.
        return R.string.error_server;
    }

    /* Возвращает тип отображения ошибки (ERROR_TYPE_*) по её коду.
    * */
    public static int getType(int error) {
        // Picks how an error is shown. This switch is separate from getMessageInternal: a code can
        // have its own message yet the default type, e.g. INVALID_CARD maps to error_invalid_card
        // but returns ERROR_TYPE_MESSAGE here.
        switch (error) {
            case ErrorCode.UNSUPPORTED_OPERATION:
                return ERROR_TYPE_ALERT;

            // The only code that returns ERROR_TYPE_OPEN_PLAY.
            case ErrorCode.INCOMPATIBLE_REVISION:
                return ERROR_TYPE_OPEN_PLAY;

            // These three codes, the same ones given connection-lost or session-expired texts,
            // return ERROR_TYPE_ALERT_TIMEOUT.
            case ErrorCode.CANNOT_CHECK_SESSION:
            case ErrorCode.INVALID_ACCESS_TOKEN:
            case ErrorCode.SESSION_CLOSED:
                return ERROR_TYPE_ALERT_TIMEOUT;

            // From here down, each listed code returns ERROR_TYPE_ALERT, like
            // UNSUPPORTED_OPERATION above.
            case ErrorCode.INVALID_LOGIN_PASS:
                return ERROR_TYPE_ALERT;

            case ErrorCode.ACCOUNT_LOCKED:
                return ERROR_TYPE_ALERT;

            case ErrorCode.INVALID_CONFIRMATION_CODE:
                return ERROR_TYPE_ALERT;

            case ErrorCode.TOO_MANY_ACTIVATION_ATTEMPTS:
                return ERROR_TYPE_ALERT;

            case ErrorCode.LOGIN_DENIED_RESTRICTIONS:
                return ERROR_TYPE_ALERT;

            case ErrorCode.INCORRECT_SECURE_CODE:
                return ERROR_TYPE_ALERT;

            case ErrorCode.INVALID_LOGIN:
                return ERROR_TYPE_ALERT;

            case ErrorCode.LOGIN_POLICY_VIOLATION:
                return ERROR_TYPE_ALERT;

            case ErrorCode.EXPIRED_PASSWORD:
                return ERROR_TYPE_ALERT;

            case ErrorCode.INVALID_PASSWORD:
                return ERROR_TYPE_ALERT;

            case ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS:
                return ERROR_TYPE_ALERT;

            case ErrorCode.PASSWORD_POLICY_VIOLATION:
                return ERROR_TYPE_ALERT;

            case ErrorCode.OPERATION_ISNOT_ALLOWED:
                return ERROR_TYPE_ALERT;
            case ErrorCode.FINANCIAL_OPERATIONS_DISABLED:
                return ERROR_TYPE_ALERT;
            case ErrorCode.MESSAGE_SIGNATURE_REQUIRED:
                return ERROR_TYPE_ALERT;
            // Everything else, e.g. INVALID_MESSAGE_SIGNATURE, which has its own text but no case
            // here, returns ERROR_TYPE_MESSAGE.
            default:
                return ERROR_TYPE_MESSAGE;
        }
    }
    // </editor-fold>
}
