/*
 * Settings screen with two switches, one for fingerprint login and one for whether fingerprint
 * setup is suggested. The login switch starts checked only when the activation preference is set
 * and fingerprints are enrolled. Turning it on clears activation, asks for the password, checks it
 * with the server and runs the inherited addFingerprint, and the switch is checked only when that
 * succeeds. Turning it off is refused when the login-method check reports no other active method,
 * and the suggest block is visible only while the login switch is off.
 */
package ru.garvefen.module.fingerprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.module.fingerprint.FingerprintEnterMethodActivationChecker;
import ru.garvefen.module.fingerprint.FingerprintManagerCompatible;
import ru.garvefen.module.fingerprint.R;
import ru.garvefen.module.fingerprint.SharedFingerprintPreferencesHelper;

public class FingerprintSettingsFragment extends CommonFingerprintFragment {
	CustomSwitch switchFingerprintSuggest;
	CustomSwitch switchFingerprintLogIn;
	View suggestBlock;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fingerprint_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		switchFingerprintSuggest = view.findViewById(R.id.switch_fingerprint_suggest);
		switchFingerprintLogIn = view.findViewById(R.id.switch_fingerprint_log_in);
		suggestBlock = view.findViewById(R.id.fingerprint_suggest_block);

		boolean isFingerPrintActivated = SharedFingerprintPreferencesHelper.isFingerprintActivated() &&
				FingerprintManagerCompatible.from(BaseBankApplication.getContext()).hasEnrolledFingerprints();
		// The initial state is set before the listener is attached, so it does not trigger
		// changeActivation.
		switchFingerprintLogIn.setCheckedProgrammatically(isFingerPrintActivated);
		updateSuggestBlockVisibility();
		switchFingerprintLogIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
			changeActivation(isChecked);
		});

		boolean isFingerprintDoNotAsk = SharedFingerprintPreferencesHelper.isDoNotAskFingerprint();
		// The suggest switch shows the inverse of the do-not-ask preference and writes that
		// inverse back on every change.
		switchFingerprintSuggest.setCheckedProgrammatically(!isFingerprintDoNotAsk);
		switchFingerprintSuggest.setOnCheckedChangeListener((buttonView, isChecked) -> {
			SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(!isChecked);
		});
	}

	private void changeActivation(boolean isChecked) {
		if(!isChecked) {
			// A null result is treated as no objection. Only an explicit false blocks disabling,
			// and then the switch is set back on with an error.
			Boolean res = ModulesManagerHelper
					.checkLoginMethodAtLeastOneActive(FingerprintEnterMethodActivationChecker.class);
			if(res != null && !res) {
				switchFingerprintLogIn.setCheckedProgrammatically(true);
				showErrorMessage(R.string.error_one_login_method);
				return;
			}
		}
		// Both directions first clear activation, and the on path sets it again only after
		// fingerprint enrolment succeeds. Do-not-ask is also re-synced from the suggest switch.
		SharedFingerprintPreferencesHelper.setIsFingerprintActivated(false);
		SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(!switchFingerprintSuggest.isChecked());
		if(isChecked) {
			// The switch stays off until enrolment succeeds. If the password is rejected, the
			// failure callback in dialogPositiveAction keeps it off.
			switchFingerprintLogIn.setCheckedProgrammatically(false);
			showEnterPasswordDialog(this::dialogPositiveAction);
		}
		updateSuggestBlockVisibility();
	}

	private void dialogPositiveAction(String password) {
		hideSoftKeyboard();
		checkPassword(password, () -> checkPasswordSuccessAction(password),
				() -> switchFingerprintLogIn.setCheckedProgrammatically(false));

	}

	private void checkPasswordSuccessAction(String password) {
		// With the password already stored, addFingerprint takes its direct branch and does not
		// prompt for it again.
		this.password = password;
		super.addFingerprint(() -> {
			switchFingerprintLogIn.setCheckedProgrammatically(true);
			updateSuggestBlockVisibility();
		});
	}



	private void updateSuggestBlockVisibility() {
		// For example, when the login switch is checked the block is GONE, and when it is
		// unchecked the block is VISIBLE.
		suggestBlock.setVisibility(switchFingerprintLogIn.isChecked() ? View.GONE : View.VISIBLE);
	}
}
