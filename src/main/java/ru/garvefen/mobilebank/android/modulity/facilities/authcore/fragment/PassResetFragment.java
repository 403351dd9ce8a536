/*
 * Shows the screen for starting a password reset and lists bank phone numbers the user can call.
 * onCreateView reads the recovery setting from the arguments and binds the views. onViewCreated
 * then loads fallback phone and label arrays from resources, wires the buttons and fetches
 * institute settings. The phone buttons come from the server's phone string when it is non-empty,
 * otherwise from those resource arrays. Pressing continue sends a reset-init request for the
 * stored login; success replaces this screen with the confirm fragment, and known error codes are
 * shown inline in errorView.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.errors.ErrorMessage;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import rx.functions.Action1;

public class PassResetFragment extends CommonEnterFragment {

    /**
     * Bundle key that carries the recovery setting from newInstance to onCreateView.
     */
    private static final String ARG_RECOVERY_SETTINGS = "PassResetFragment.ARG_RECOVERY_SETTINGS";
    private TextView startAfreshTextView;
    private TextView errorView;
    private ContinueButton button;
    private String[] phones;
    private String[] countries;
    /**
     * Default used when there are no arguments; the value is later passed on to the confirm
     * fragment.
     */
    private String recoverySettings = "MANUAL";

    /**
     * Storing the setting in the arguments Bundle, not a field, lets Android restore it when it
     * recreates the fragment.
     */
    public static PassResetFragment newInstance(final String recoverySettings) {
        Bundle args = new Bundle();
        args.putString(ARG_RECOVERY_SETTINGS, recoverySettings);

        PassResetFragment fragment = new PassResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.request_password_reset_fragment, container, false);

        Bundle args = getArguments();

        if (args != null) {
        // Bundle.getString with a default also returns the default for an explicit null, so
        // newInstance(null) still leaves "MANUAL".
        recoverySettings = args.getString(ARG_RECOVERY_SETTINGS, recoverySettings);
        }


        // These fields are set here because onViewCreated and the network callbacks use them
        // without null checks.
        errorView = v.findViewById(R.id.error);
        startAfreshTextView = v.findViewById(R.id.start_afresh);
        button = v.findViewById(R.id.button);
        return v;
    }

    /**
     * Inflates one call button per phone into phone_layout and gives the last one the bottom-cell
     * background. An empty array adds nothing. It reads getView(), so it only works once the view
     * exists.
     */
    private void fillPhones(String[] phones, String[] countries) {

        LinearLayout content = (LinearLayout) getView().findViewById(R.id.phone_layout);
        if (phones.length > 0) {

            Button button = null;
            for (int i = 0; i < phones.length; i++) {
                button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.reset_pass_phone_button, null);
                final String phone = phones[i];
                String contact = phone;

                // Labels are used only when both arrays are the same length, e.g. two labels and
                // two phones give "label phone". A null array, as on the server path, or
                // mismatched lengths show the bare number.
                if (countries != null && countries.length == phones.length) {
                    String country = countries[i];
                    if (country != null) {
                        contact = String.format("%s %s", country, phone);
                    }
                }

                button.setText(contact);
                // Captures phone rather than contact, so the dialled number never includes the
                // label.
                button.setOnClickListener(v -> ExternalIntentUtils.openCall(v.getContext(),phone));
                content.addView(button);
            }

            // After the loop this variable holds the last inflated button.
            if (button != null) {
                button.setBackgroundResource(R.drawable.cell_bottom);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Resources resources = getResources();
        // Resource arrays act as the fallback when the server returns no phone.
        phones = resources.getStringArray(R.array.phone_reset_pass);
        countries = resources.getStringArray(R.array.phone_reset_pass_labels);
        hideError();

        startAfreshTextView.setOnClickListener(
                view1 -> startRegistration()
        );

        // In the FINANCE flavor the continue button is hidden, so no reset request can be started
        // from this screen.
        if (BankFlavor.current() == BankFlavor.FINANCE) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPasswordReset();
                            hideSoftKeyboard();
                        }
                    }
            );
        }

        // Runs after phones and countries are loaded, because the empty-response branch reads
        // them.
        requestContactNumber();
    }

    private void requestContactNumber() {
        showProgress(null);

        addSubscription(WebService.getInstituteSettings().subscribe(
                new Action1<InstituteSettingsResponse>() {
                    @Override
                    public void call(InstituteSettingsResponse response) {
                        hideProgress();
                        if (!TextUtils.isEmpty(response.getPhone())) {
                            // Splits on commas and strips every space, e.g. "8 800 100,495 123"
                            // becomes ["8800100", "495123"].
                            String[] phones = response.getPhone().split(",");
                            for (int i = 0; i < phones.length; i++) {
                                String phoneNumber = phones[i];
                                phoneNumber = phoneNumber.replace(" ", "");
                                phones[i] = phoneNumber;
                            }
                            fillPhones(phones, null);
                        } else {
                            // Qualified to reach the fragment's resource arrays from inside the
                            // anonymous Action1.
                            fillPhones(PassResetFragment.this.phones, PassResetFragment.this.countries);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no phone buttons are added; only the progress indicator is
                        // cleared.
                        hideProgress();
                        errorHandler.handle(throwable);
                    }
                }
        ));
    }

    /**
     * Error visibility comes from the background colour as well as the text; hideError restores a
     * transparent background and clears the text.
     */
    private void showError(String error) {
        errorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.error_background));
        errorView.setText(error);
    }

    private void hideError() {
        errorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        errorView.setText(null);
    }

    private void requestPasswordReset() {

        hideError();
        // 2 - progress state
        button.setButtonState(ContinueButton.STATE_PROGRESS);
        // The button shows its progress state until one of the callbacks resets it to enabled.
        addSubscription(WebService.getPassResetInitRequest(SharedPreferencesHelper.getLogin()).subscribe(
                new Action1<MainResponse>() {
                    @Override
                    public void call(MainResponse res) {

                        hideProgress();
                        // 1 - normal state
                        button.setButtonState(ContinueButton.STATE_ENABLED);
                        // Each of the three specific codes maps to its own string resource shown
                        // in errorView. Any other non-null result shows ErrorMessage's text and is
                        // also passed to errorHandler.
                        if (res != null && res.isSuccess()) {
                            replace(PassResetFragmentFactory.INSTANCE.createPassResetConfirmFragment(recoverySettings), false);
                        } else if (res != null && res.getResult() == ErrorCode.INVALID_LOGIN_PASS) {
                            showError(getString(R.string.error_join_init_failed));
                        } else if (res != null && res.getResult() == ErrorCode.OPERATION_ISNOT_ALLOWED) {
                            showError(getString(R.string.Password_reset_is_restricted));
                        } else if (res != null && res.getResult() == ErrorCode.PASSWORD_MUST_BE_INVALIDATE_BY_OPERATOR) {
                            showError(getString(R.string.error_invalidate_password_by_operator));
                        } else {
                            if (res != null) {
                                showError(ErrorMessage.getMessage(res));
                            }
                            // Reached for a null response as well, so errorHandler receives res
                            // even when it is null.
                            errorHandler.handle(res);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideProgress();
                        errorHandler.handle(e);
                        // The button is re-enabled after the handler runs, so the user can retry.
                        button.setButtonState(ContinueButton.STATE_ENABLED);
                    }
                }
        ));
    }
}
