/*
 * Drives fingerprint authentication through a FingerprintManager wrapper and turns its callbacks
 * into on-screen state, meaning an icon plus text that resets after a delay, or into ErrorCallback
 * calls when no views are given. A caller starts listening for decode or encode. Starting builds a
 * CancellationSignal and a crypto object, then calls authenticate with this object as the
 * callback, and stopListening cancels that signal. On success, decode mode decrypts the stored
 * password with the authenticated cipher, while encode mode encrypts the supplied password in a
 * posted Handler task. Both modes report through AuthenticatedCallback. Views, callbacks, password
 * and mode are all fixed at construction.
 */
package ru.garvefen.module.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import java.util.concurrent.atomic.AtomicBoolean

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser.AuthenticatedCallback
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser.ErrorCallback
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser.FingerprintHelper
import ru.garvefen.module.fingerprint.crypto.CryptoEncoder
import ru.garvefen.module.fingerprint.crypto.CryptoException
import ru.garvefen.module.fingerprint.crypto.CryptoUtils

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
class FingerprintUiHelper : FingerprintManager.AuthenticationCallback, FingerprintHelper {

    private val context: Context = BaseBankApplication.getContext()
    /**
     * Wrapper for FingerprintManager
     */
    private val fingerprintManager: FingerprintManagerCompatible = FingerprintManagerCompatible.from(context)

    /**
     * Plain password to encrypt; it is read only when decode is false.
     */
    private val password: String?
    private val decode: Boolean

    // Views, that shown auth state
    private val imageView: ImageView?
    private val errorTextView: TextView?

    // Callbacks, that transmit state of authentication.
    private val authenticatedCallback: AuthenticatedCallback
    /**
     * Receives error text whenever imageView is null. Some paths also call it when views exist: a
     * missing crypto object, a missing or undecodable password, or an empty password in encode
     * mode.
     */
    private val errorCallback: ErrorCallback

    // Cancellation signal provided by the Android system to cancel the authentication process.
    private var cancellationSignal: CancellationSignal? = null

    // Field, that contain information about cancellation reason. If value is true, then
    // authentication was stopped by stopListening
    private var selfCancelled = false

    // Using for wrong authentication visualizing timeouts
    private val ERROR_TIMEOUT_MILLIS: Long = 1600

    // Flag, that tells whether listening for decode has already been started
    var isListening = AtomicBoolean(false)

    /**
     * Constructor with views for showing authentication state
     */
    constructor(imageView: ImageView?,
                textView: TextView?,
                authenticatedCallback: AuthenticatedCallback,
                errorCallback: ErrorCallback,
                password: String?, decode: Boolean) : super() {
        // errorTextView is dereferenced with !! wherever imageView is non-null, so a caller
        // passing an imageView must also pass a textView.
        this.imageView = imageView
        this.errorTextView = textView
        this.authenticatedCallback = authenticatedCallback
        this.errorCallback = errorCallback
        this.password = password
        this.decode = decode
    }

    /**
     * Constructor for decode without views
     */
    constructor(authenticatedCallback: AuthenticatedCallback,
                errorCallback: ErrorCallback) : this(null, null, authenticatedCallback, errorCallback, null, true)

    /**
     * Tells us, can we use fingerprint reader, or not
     * @return true, if device has fingerprint reader, and it has enrolled fingerprints
     */
    private val isFingerprintAuthAvailable: Boolean
        get() = fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()

    /**
     * Run starting listening fingerprint authentication for decode. Start only in case, when
     * isFingerprintAuthAvailable == true
     *
     * @return 0 if success (authentication listening started),
     *         -1 if wrong start state (auth listening already started, fingerprint unavailable)
     *         -2 if security settings changed
     */
    override fun startListeningDecode(): Int {
        // getAndSet tests and claims the flag in one atomic step, so a second call made before
        // stopListening returns -1 without touching the running authentication.
        if (isListening.getAndSet(true)) {
            return -1
        }
        if (!isFingerprintAuthAvailable) {
            return -1
        }
        // Each session gets a new signal because a cancelled CancellationSignal stays cancelled.
        // Clearing selfCancelled lets errors from this session be reported again.
        cancellationSignal = CancellationSignal()
        selfCancelled = false
        var cryptoObject: FingerprintManager.CryptoObject? = null
        try {
            // A CryptoException leaves cryptoObject null and shows the crypto error, and
            // authentication is still attempted below.
            cryptoObject = CryptoUtils.cryptoObject
        } catch (e: CryptoException) {
            val text = context.getString(R.string.fingerprint_crypto_error)
            showError(text)
        } catch (e: SecuritySettingsChangedException) {
            // Stored fingerprint preferences are cleared and KEY_EXPIRED_ERROR is returned before
            // any authentication starts.
            FingerprintModule.resetFingerprintPreferences()
            return FingerprintHelper.KEY_EXPIRED_ERROR
        }
        try {
            // Passes flags 0 and a null handler, with this object as the callback. The idle
            // fingerprint icon is set only if authenticate did not throw.
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal!!, this, null)
            imageView?.setImageResource(R.drawable.ic_fp_40px)
        } catch (e: CryptoException) {
            val text = context.getString(R.string.fingerprint_crypto_error)
            showError(text)
        }

        return FingerprintHelper.SUCCESS
    }

    /**
     * Run starting listening fingerprint authentication for encode. Start only in case, when
     * isFingerprintAuthAvailable == true
     */
    override fun startListeningEncode() {
        // Unlike decode, encode has no isListening guard and returns no status. A
        // SecuritySettingsChangedException here only shows the crypto error and does not reset the
        // stored preferences.
        if (!isFingerprintAuthAvailable) {
            return
        }

        cancellationSignal = CancellationSignal()
        selfCancelled = false
        var cryptoObject: FingerprintManager.CryptoObject? = null
        try {
            cryptoObject = CryptoUtils.cryptoObject
        } catch (e: CryptoException) {
            val text = context.getString(R.string.fingerprint_crypto_error)
            showError(text)
        } catch (e: SecuritySettingsChangedException) {
            val text = context.getString(R.string.fingerprint_crypto_error)
            showError(text)
        }

        try {
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal!!, this, null)
            imageView?.setImageResource(R.drawable.ic_fp_40px)
        } catch (e: CryptoException) {
            val text = context.getString(R.string.fingerprint_crypto_error)
            showError(text)
        }
    }

    /**
     * Stop fingerprint authentication
     */
    override fun stopListening() {
        // The flag is cleared so startListeningDecode can run again. selfCancelled is raised
        // before cancel, so errors that arrive afterwards are not shown.
        isListening.set(false)

        cancellationSignal?.let {
            selfCancelled = true
            it.cancel()
        }
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        // A cancel error, whether it comes from stopListening or from the system, only tears
        // listening down: stopListening clears the flag and cancels the signal again.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            stopListening()
            return
        }

        // Blank messages are dropped, and errors after a self-cancel are suppressed. Any other
        // error goes to the views or, when there is no imageView, to errorCallback.
        if (errString.isBlank()) {
            return
        }
        if (!selfCancelled) {
            if (imageView != null) {
                showError(errString)
            } else {
                errorCallback.onError(errString.toString())
            }
        }
    }

    /**
     * Help hints go through showError, so they use the warning style and reset after the timeout,
     * or reach errorCallback when there are no views.
     */
    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        if (helpString.isBlank()) {
            return
        }
        showError(helpString)
    }

    /**
     * Called for a finger that was read but not matched; authentication keeps running, so only the
     * not-recognized message is shown.
     */
    override fun onAuthenticationFailed() {
        val text = context.resources.getString(
                R.string.fingerprint_not_recognized)
        showError(text)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        // Both modes need the authenticated cipher. A null result or a null crypto object ends
        // here with an error callback, even when views exist.
        if (result?.cryptoObject == null) {
            errorCallback.onError(context.getString(R.string.fingerprint_auth_obj_is_null))
            Log.d("FingerprintUiHelper", "Can't receive crypto object")
            return
        }

        if (imageView != null) {
            // Removes any pending reset so the hint does not overwrite the success text after the
            // timeout.
            errorTextView!!.removeCallbacks(resetErrorTextRunnable)
            imageView.setImageResource(R.drawable.ic_fingerprint_success)
            errorTextView.setTextColor(
                    errorTextView.resources.
                            getColor(R.color.success_color, null))
            errorTextView.text =
                    errorTextView.resources.getString(R.string.fingerprint_success)
        }
        if (decode) {
            getDecodedPassword(result)
        } else {
            if (password.isNullOrEmpty()) {
                errorCallback.onError(context.getString(R.string.fingerprint_empty_password))
            } else {
                // Encryption runs in a later message on the current thread's Looper, after this
                // callback returns. On a CryptoException, onAuthenticated still receives null.
                Handler().post {
                    var encodedPassword: String?
                    try {
                        encodedPassword = CryptoEncoder.encode(password)
                    } catch (e: CryptoException) {
                        showError(context.getString(R.string.fingerprint_cant_encode))
                        encodedPassword = null
                    }

                    authenticatedCallback.onAuthenticated(encodedPassword)
                }
            }
        }
    }

    private fun getDecodedPassword(result: FingerprintManager.AuthenticationResult) {
        var decodedPass: String?
        val encodedPass = SharedFingerprintPreferencesHelper.getEncryptedPassword()
        // A null value from the preferences helper is treated as no saved password.
        if (encodedPass == null) {
            errorCallback.onError(context.getString(R.string.password_not_saved))
            return
        }

        val cryptoObject = result.cryptoObject
        if (cryptoObject == null) {
            errorCallback.onError(context.getString(R.string.password_not_decoded))
            return
        }

        try {
            // Decryption uses the cipher unlocked by the fingerprint, which is the crypto object
            // passed to authenticate in startListeningDecode.
            decodedPass = CryptoEncoder.decode(
                    encodedPass,
                    cryptoObject.cipher)
        } catch (e: CryptoException) {
            decodedPass = null
            errorCallback.onError(context.getString(R.string.password_not_decoded))
            return
        }

        // A null or empty result counts as a failed decode, so this method hands onAuthenticated
        // only a non-empty password.
        if (decodedPass != null && !decodedPass.isEmpty()) {
            authenticatedCallback.onAuthenticated(decodedPass)
        } else {
            errorCallback.onError(context.getString(R.string.password_not_decoded))
        }
    }

    /**
     * Set current error, that was received during authentication, and running the timeout for reset view
     * @param error error, that we want to show
     */
    private fun showError(error: CharSequence) {
        // With views, the error shows for ERROR_TIMEOUT_MILLIS (1600 ms) and then
        // resetErrorTextRunnable restores the hint. Removing the earlier reset first gives each of
        // several quick errors the full 1600 ms.
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_fingerprint_error)
            errorTextView!!.text = error
            errorTextView.setTextColor(
                    errorTextView.resources.
                            getColor(R.color.warning_color, null))
            errorTextView.removeCallbacks(resetErrorTextRunnable)
            errorTextView.postDelayed(resetErrorTextRunnable, ERROR_TIMEOUT_MILLIS)
        } else {
            errorCallback.onError(error.toString())
        }
    }

    /**
     * Runnable, that using for reset error state
     */
    private val resetErrorTextRunnable = Runnable {
        // The null check keeps the runnable inert in view-less mode, though only showError and the
        // success path reference it, and both do so only when views exist.
        if (imageView != null && errorTextView != null) {
            errorTextView.setTextColor(
                    errorTextView.resources.
                            getColor(R.color.hint_color, null))
            errorTextView.text =
                    errorTextView.resources.
                            getString(R.string.fingerprint_hint)
            imageView.setImageResource(R.drawable.ic_fp_40px)
        }
    }
}
