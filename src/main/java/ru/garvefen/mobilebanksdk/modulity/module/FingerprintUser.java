/*
 * Fingerprint module contract: it builds a helper or a confirmation dialog around an authenticated
 * callback, which receives a string result, and an error callback, and it reports activation,
 * enrolled fingerprints and password error state.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FingerprintUser {

    int NO_ERRORS = -1;

    interface FingerprintHelper {
        int SUCCESS = 0;
        int CRYPTOGRAPHY_ERROR = -1;
        int KEY_EXPIRED_ERROR = -2;

        /**
         * Source-only IntDef limits startListeningDecode's result to these three codes for lint
         * checks; the annotation is not kept at runtime.
         */
        @IntDef({SUCCESS, CRYPTOGRAPHY_ERROR, KEY_EXPIRED_ERROR})
        @Retention(RetentionPolicy.SOURCE)
        @interface helperStatus {}

        void startListeningEncode();
        @helperStatus int startListeningDecode();
        void stopListening();
    }

    interface AuthenticatedCallback {
        void onAuthenticated(String result);
    }
    interface ErrorCallback {
        void onError(String error);
    }

    FingerprintHelper initFingerprintHelper(AuthenticatedCallback authenticatedCallback, ErrorCallback errorCallback);

    DialogFragment getFingerprintConfirmDialog(AuthenticatedCallback authenticatedCallback, ErrorCallback errorCallback);

    boolean isActivated();

    boolean hasEnrolledFingerprints();

    int checkPasswordErrors();
}
