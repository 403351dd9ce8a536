/*
 * Wraps the platform FingerprintManager so callers need not check the API level. The manager is
 * fetched only on API 23 and above; otherwise every query returns false and authenticate does
 * nothing. from creates a new wrapper on each call.
 */
package ru.garvefen.module.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class FingerprintManagerCompatible {
    private FingerprintManager fingerprintManager;

    public static FingerprintManagerCompatible from(Context context) {
        return new FingerprintManagerCompatible(context);
    }

    private FingerprintManagerCompatible(Context context) {
        // Below API 23 the field stays null, and the null checks in each method handle that case.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
    }

    public boolean hasEnrolledFingerprints() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && fingerprintManager!=null) {
            return fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    public boolean isHardwareDetected() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && fingerprintManager!=null) {
            return fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    public void authenticate(FingerprintManager.CryptoObject crypto,
            int keyId,
            CancellationSignal cancel,
            FingerprintManager.AuthenticationCallback callback,
            Handler handler) {
        // When this is skipped the callback is never invoked, so the caller gets neither success
        // nor error.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && fingerprintManager!=null) {
            fingerprintManager.authenticate(crypto, cancel, keyId, callback, handler);
        }
    }
}
