/*
 * Shared base for fingerprint screens that puts the user's password behind a fingerprint.
 * addFingerprint checks that fingerprints are enrolled and obtains a password, either from the
 * field or by prompting and verifying it with the server. It then shows the authentication dialog,
 * and on success stores the encrypted result in preferences before running the caller's callback.
 * Subclasses steer the flow through the password field and the isDecode and
 * isShowEnterPasswordDialog hooks.
 */
package ru.garvefen.module.fingerprint.fragment;

import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.helpers.DialogHelper;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.fingerprint.FingerPrintDialogHelper;
import ru.garvefen.module.fingerprint.FingerprintManagerCompatible;
import ru.garvefen.module.fingerprint.R;
import ru.garvefen.module.fingerprint.SharedFingerprintPreferencesHelper;

public abstract class CommonFingerprintFragment extends CommonMBFragment {
	private static final String DIALOG_FRAGMENT_TAG = "FingerprintAuthenticationDialogFragment";

	protected FingerprintAuthenticationDialogFragment dialogFragment;
	protected String password;

	protected void addFingerprint(final Callback callback) {
		FingerprintManagerCompatible fm =
				FingerprintManagerCompatible.from(BaseBankApplication.getContext());
		if (fm.hasEnrolledFingerprints()) {
			// Because && binds tighter than ||, the dialog opens directly when a non-empty
			// password is known, or when the subclass turns the prompt off. In the second case the
			// password passed on may be null.
			if(password != null && !password.isEmpty() || !isShowEnterPasswordDialog()) {
				prepareAndShowFingerprintAuthDialog(password, callback);
			} else {
				// Once the server accepts the entered password, it is stored and addFingerprint
				// re-enters, this time taking the branch above. On a rejection nothing happens
				// here, because checkPassword already reports the error.
				showEnterPasswordDialog(password ->
						checkPassword(password, () -> {
							this.password = password;
							addFingerprint(callback);
						}, () -> {}));
			}
		} else {
			// Without enrolled fingerprints the user is only asked to add some, and the callback
			// does not run.
			FingerPrintDialogHelper.showAddFingerprintsDialog(getContext());
		}
	}

	private void prepareAndShowFingerprintAuthDialog(
			String password, final Callback callback) {
		final FingerprintUser.ErrorCallback error = this::showErrorMessage;
		// On success the encrypted password is saved, the dialog is dismissed, and only then does
		// the caller's callback run.
		FingerprintUser.AuthenticatedCallback success = encrypted -> {
			enableFingerPrint(encrypted);
			SharedFingerprintPreferencesHelper.setIsFingerprintActivated(true);
			if (dialogFragment != null) {
				dialogFragment.dismiss();
			}
			callback.action();
		};

		// The dialog is kept in a field so the success callback can dismiss it.
		dialogFragment = new FingerprintAuthenticationDialogFragment(
				success, error, password, isDecode());
		dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
	}

	protected void enableFingerPrint(String encryptedData) {
		SharedFingerprintPreferencesHelper.setEncryptedPassword(encryptedData);
		SharedFingerprintPreferencesHelper.setIsFingerprintActivated(true);
	}

	protected void showEnterPasswordDialog(Action<String> callback) {
		DialogHelper.showPasswordDialog(getContext(),
				getString(R.string.fingerprint_enter_password),
				getString(R.string.fingerprint_enter_password_desc),
				false, callback, () -> {});
	}

	protected void checkPassword(String password, Callback onSuccess, Callback onFailure) {
		super.addSubscription(
				WebService.getPasswordCheckRequest(password).subscribe(response -> {
					// A null response runs neither onSuccess nor onFailure.
					if (response != null) {
						if (response.isSuccess()) {
							onSuccess.action();
						} else {
							onFailure.action();
							errorHandler.handle(response);
						}
					}
				}, throwable -> {
					onFailure.action();
					errorHandler.handle(throwable);
				})
		);
	}


	/**
	 * Default is encode mode; it is passed to the dialog to choose between startListeningEncode
	 * and startListeningDecode.
	 */
	protected boolean isDecode() {return false;}

	/**
	 * Default is to prompt for the password when none is known; returning false skips the prompt.
	 */
	protected boolean isShowEnterPasswordDialog() { return true;}
}
