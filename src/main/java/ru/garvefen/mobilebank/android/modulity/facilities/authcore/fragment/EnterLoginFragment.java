/*
 * Login screen that picks one of three states once, in onCreateView, from its arguments and the
 * stored login. SAVED_LOGIN inflates the saved-login layout with fingerprint and module-supplied
 * panels; the other two states inflate fragment_login with an editable login field. The later
 * lifecycle callbacks all branch on that state. onViewCreated may leave early for a rooted device
 * or a user who has not joined; otherwise it wires the password field, the button and the offers.
 * Every login attempt goes through doLogin, then performRequestLogin, and the success action sends
 * each server result code to the next screen or to an error.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.views.input.EditTextPasswordConfigurator;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.di.RootCheckerFactory;
import ru.garvefen.mobilebank.android.fragment.enrollment.ChangeExpiredPassFragment;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.RootChecker;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.mobilebanksdk.modulity.module.LoginAdditionalPanelUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.toc.setting.TermsConditionsFragment;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.OffersView;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

import rx.functions.Action1;

public class EnterLoginFragment extends CommonEnterFragment {

    /**
     * Obtained from RootCheckerFactory in the constructor and consulted in onViewCreated before
     * any listener is attached.
     */
    private RootChecker rootChecker;

    private static final String TAG = "EnterLgnFrgmnt";
    /**
     * Boolean argument key that only getInstanceForCompleteLogin sets; when true, onCreateView
     * moves the state away from SAVED_LOGIN.
     */
    private static final String EXTRA_KEY_IS_COMPLETE_LOGIN = "is_complete_login";

    private EditText passwordTextView;
    private TextView loginTextView;
    /**
     * savedLogin and savedLoginView are looked up only for fragment_login and stay null in
     * SAVED_LOGIN, so doLogin null-checks savedLoginView before reading the field.
     */
    private EditText savedLogin;
    private TextView startAfreshTextView;
    private ContinueButton button;
    private View savedLoginView;
    private View textHaveAccount;
    private View reset_password;
    private LinearLayout containerAdditional;
    private OffersView offersView;
    /**
     * Stays null unless setupFingerprint created it, so onPause and onResume check it before
     * stopping or restarting listening.
     */
    private FingerprintUser.FingerprintHelper fingerprintHelper;

    /**
     * Starts as SAVED_LOGIN from the constructor. onCreateView may change it once, and every later
     * callback reads the value that was set there.
     */
    private State state;

    /**
     * Shared failure callback for login requests: it hands the throwable to errorHandler and takes
     * the button out of the progress state set by performRequestLogin.
     */
    private Action1<Throwable> errorAction = new Action1<Throwable>() {

        @Override
        public void call(Throwable throwable) {

            errorHandler.handle(throwable);

            button.setButtonState(ContinueButton.STATE_ENABLED);
        }
    };

    /**
     * SAVED_LOGIN uses fragment_saved_login. ENTER_LOGIN and ALREADY_REGISTERED both use
     * fragment_login and differ only in which login controls are shown.
     */
    private enum State {
        ENTER_LOGIN, SAVED_LOGIN, ALREADY_REGISTERED
    }

    public EnterLoginFragment() {
        this.rootChecker = RootCheckerFactory.getRootChecker();
        this.state = State.SAVED_LOGIN;
    }

    /**
     * Example: with a stored login "user" the new fragment becomes ALREADY_REGISTERED; with a
     * blank stored login it becomes ENTER_LOGIN.
     */
    public static EnterLoginFragment getInstanceForCompleteLogin() {
        EnterLoginFragment fragment = new EnterLoginFragment();
        Bundle argumments = new Bundle();
        argumments.putBoolean(EXTRA_KEY_IS_COMPLETE_LOGIN, true);
        fragment.setArguments(argumments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before the state is chosen: a non-blank value turns the complete-login flow into
        // ALREADY_REGISTERED, and ENTER_LOGIN pre-fills the login field with it.
        final String savedLoginValue = SharedPreferencesHelper.getLogin();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean(EXTRA_KEY_IS_COMPLETE_LOGIN)) {
            this.state = State.ENTER_LOGIN;
            if (StringUtils.isNotBlank(savedLoginValue)) {
                this.state = State.ALREADY_REGISTERED;
            }
        }

        View view = inflater.inflate(state == State.SAVED_LOGIN ? R.layout.fragment_saved_login : R.layout.fragment_login, container, false);

        textHaveAccount = view.findViewById(R.id.text_have_account);
        reset_password = view.findViewById(R.id.reset_password);
        passwordTextView = (EditText) view.findViewById(R.id.password);
        startAfreshTextView = (TextView) view.findViewById(R.id.start_afresh);
        button = (ContinueButton) view.findViewById(R.id.button);
        loginTextView = (TextView) view.findViewById(R.id.login);
        offersView = (OffersView) view.findViewById(R.id.view_offers);
        containerAdditional = (LinearLayout) view.findViewById(R.id.container_additional);

        // Logo hiding and the saved-login controls are handled only for fragment_login, and the
        // saved-login layout is never searched for them.
        if (state != State.SAVED_LOGIN) {

            // For the KASSA flavor the logo stays. For every other flavor it is hidden when the
            // layout contains one.
            if (BankFlavor.current() != BankFlavor.KASSA) {
                View logo = view.findViewById(R.id.logo);
                if (logo != null)
                    logo.setVisibility(View.GONE);
            }

            savedLoginView = view.findViewById(R.id.saved_login_view);
            savedLogin = view.findViewById(R.id.saved_login);

            if (state == State.ALREADY_REGISTERED) {
                savedLoginView.setVisibility(StringUtils.isBlank(savedLoginValue) ? View.VISIBLE : View.GONE);
            }

            // ENTER_LOGIN hides the "have account" text and pre-fills the editable login field
            // with the stored value, which may be blank.
            if (state == State.ENTER_LOGIN) {
                textHaveAccount.setVisibility(View.GONE);
                savedLogin.setText(savedLoginValue);
            }
        }

        // The fingerprint and module panels are set up only for the saved-login layout, whose
        // containerAdditional receives them.
        if (state == State.SAVED_LOGIN) {
            setupFingerprint();
            setUpAdditionalViews();
        }

        // In the KASSA flavor, reset_password and login_description are hidden in every state.
        if (BankFlavor.current() == BankFlavor.KASSA) {
            reset_password.setVisibility(View.GONE);
            view.findViewById(R.id.login_description).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A rooted device gets RootedDeviceFragment, and the return skips all listener wiring
        // below.
        if (rootChecker.checkDeviceRooted()) {
            RootedDeviceFragment fragment = new RootedDeviceFragment();
            replace(fragment);
            return;
        }

        // A saved-login screen for a user who has not joined goes straight to registration.
        if (state == State.SAVED_LOGIN && !SharedPreferencesHelper.isUserJoined()) {
            startRegistration();
            return;
        }

        initViewsListeners();

        // The button starts disabled and is enabled only once the text watcher sees a non-empty
        // password.
        button.setButtonState(ContinueButton.STATE_DISABLED);
        button.setOnClickListener(view1 -> doLogin(passwordTextView.getText().toString()));

        new EditTextPasswordConfigurator().configure(passwordTextView);

        passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                // Returning false leaves the action unconsumed, so the editor's default DONE
                // handling still runs after the login attempt.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    doLogin(passwordTextView.getText().toString());
                }

                return false;
            }
        });

        // Only the saved-login state shows the stored login in this text view.
        if (state == State.SAVED_LOGIN) {
            loginTextView.setText(SharedPreferencesHelper.getLogin());
        }

        initOffers();

        // findViewById may return null for reset_password, so the listener that opens the reset
        // settings screen is attached only when the view exists.
        if (reset_password != null)
            reset_password.setOnClickListener(v -> replace(PassResetFragmentFactory.INSTANCE.createPasswordResetSettingsFragment()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only ENTER_LOGIN focuses the password field and forces the soft keyboard visible for the
        // whole window.
        if (state == State.ENTER_LOGIN) {

            passwordTextView.requestFocus();

            Window window = getActivity().getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * An empty password is dropped after the keyboard is hidden, so no request is sent and the
     * button state stays unchanged.
     */
    private void doLogin(String password) {
        hideSoftKeyboard();

        if (password.isEmpty()) {
            return;
        }

        String login = null;
        /**
         * Если поле логина показано, берём логин из него и сохраняем, иначе используем сохранённый
         */
        if (state != State.SAVED_LOGIN && savedLoginView != null) {
            // A visible login field means the login was typed here, so it is written to
            // preferences. The inner request call receives only the password, and the login goes
            // to the success action alone.
            if (savedLoginView.getVisibility() == View.VISIBLE) {
                login = savedLogin.getText().toString();
                SharedPreferencesHelper.saveLogin(login);
            }
        }
        // Covers SAVED_LOGIN and a hidden login field: the stored login is used as it is, even if
        // blank.
        if (login == null) {
            login = SharedPreferencesHelper.getLogin();
        }
        performRequestLogin(login, password);
    }

    private void initViewsListeners() {

        passwordTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The state is recomputed from the whole text on each edit. Clearing the field
                // disables the button and shows the required-field error.
                Boolean enabled = s.toString().length() != 0;
                button.setButtonState(enabled ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);

                if (!enabled) {
                    String errorText = getString(R.string.error_req_param);
                    passwordTextView.setError(errorText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starting afresh asks for confirmation first; only the Yes button calls
        // startRegistration, and Cancel just closes the dialog.
        startAfreshTextView.setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setMessage(R.string.resign_alert)
                .setPositiveButton(R.string.yes, (dialog, which) -> startRegistration())
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    private void initOffers() {
        // Without an offers view in the inflated layout, no offers request is made at all.
        if (offersView == null) {
            return;
        }
        WebService.getOffersRequest().subscribe(new Action1<OffersResponse>() {
            @Override
            public void call(OffersResponse response) {
                // The response can arrive after the fragment is detached, so isAdded and a null
                // activity are both checked before the view is touched.
                if (!isAdded()) {
                    return;
                }

                if (!response.isSuccess()) {
                    return;
                }

                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                offersView.setOffers(activity.getSupportFragmentManager(), response.getOffers());
            }
        }, throwable -> {
            // nothing.
        });
    }

    private void performRequestLogin(String login, String password) {
        // The progress state stays until the success or error action changes it, or until a branch
        // of the success action replaces the screen.
        button.setButtonState(ContinueButton.STATE_PROGRESS);
        performRequestLogin(password, generateLoginSuccessAction(login, password), errorAction);

    }

    private Action1<MainResponse> generateLoginSuccessAction(final String login, final String password) {
        return new Action1<MainResponse>() {
            @Override
            public void call(MainResponse response) {

                // A null response is ignored and nothing further happens.
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {

                    // completeLogin gets a callback that re-enables the button.
                    completeLogin(password, () -> button.setButtonState(ContinueButton.STATE_ENABLED));
                } else {

                    switch (response.getResult()) {
                        // DEVICE_CONFIRM_REQUIRED falls through to ILLEGAL_DEVICE, so both open
                        // device confirmation with the same password.
                        case ErrorCode.DEVICE_CONFIRM_REQUIRED:

                        case ErrorCode.ILLEGAL_DEVICE:
                            replace(new EnterConfirmDeviceFragment(password));

                            break;
                        case ErrorCode.REGISTRATION_UPDATE_REQUIRED:

                            showRegistrationUpdateDialog();
                            button.setButtonState(ContinueButton.STATE_ENABLED);
                            break;

                        case ErrorCode.EXPIRED_PASSWORD:

                            // Uses the login captured when doLogin ran, which is the typed value
                            // when the field was visible.
                            ChangeExpiredPassFragment fragment = ChangeExpiredPassFragment.newInstance(login);
                            replace(fragment, true);
                            break;

                        case ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE:

                            // The terms screen receives a callback that runs the same
                            // completeLogin call as a successful response.
                            TermsConditionsFragment termsFragment = TermsConditionsFragment.newInstance(
                                    () -> completeLogin(password, () -> button.setButtonState(ContinueButton.STATE_ENABLED)), false);
                            replace(termsFragment, true);
                            break;
                        // Any other result code goes to errorHandler and makes the button usable
                        // again.
                        default:
                            errorHandler.handle(response);

                            button.setButtonState(ContinueButton.STATE_ENABLED);
                            break;
                    }
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening stops on pause and is restarted in onResume.
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
        passwordTextView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (fingerprintHelper != null) {
            // KEY_EXPIRED_ERROR is handled the same way as in setupFingerprint: a dialog is shown
            // and the panel is hidden.
            if (fingerprintHelper.startListeningDecode() == FingerprintUser.FingerprintHelper.KEY_EXPIRED_ERROR) {
                showSecurityExpiredDialog();
                hideFingerprintPanel();
            }
        }
    }

    private void setUpAdditionalViews() {
        List<LoginAdditionalPanelUser> additionalPanelUsers = ModulesManager.getModules(LoginAdditionalPanelUser.class);
        if (!additionalPanelUsers.isEmpty()) {
            for (LoginAdditionalPanelUser additionalPanelUser : additionalPanelUsers) {
                // Each module receives Instruments holding the context and this fragment. A null
                // view means that module adds nothing.
                View additionalPanel = additionalPanelUser.getAdditionalLoginView(new LoginAdditionalPanelUser.Instruments(getContext(), this));
                if (additionalPanel != null) {
                    containerAdditional.addView(additionalPanel);
                    Object tag = additionalPanel.getTag();
                    // A panel tagged Boolean true is kept as fingerprintPanel; when several panels
                    // carry that tag, the last one added wins.
                    if (tag instanceof Boolean && ((Boolean) tag)) {
                        this.fingerprintPanel = additionalPanel;
                    }
                }
            }
        }
    }

    /**
     * The helper is created only when the module exists, is activated and checkPasswordErrors
     * returns NO_ERRORS. Other codes go to showErrorMessage. The helper's result goes through
     * doLogin exactly like a typed password.
     */
    private void setupFingerprint() {
        FingerprintUser fingerprintFeature = ModulesManager.getModule(FingerprintUser.class);
        if (fingerprintFeature != null && containerAdditional != null && fingerprintFeature.isActivated()) {

            int errorCode = fingerprintFeature.checkPasswordErrors();
            if (errorCode == FingerprintUser.NO_ERRORS) {
                fingerprintHelper = fingerprintFeature.initFingerprintHelper(this::doLogin, this::showInfoMessage);
                // Listening starts right away here, and onResume starts it again.
                if (fingerprintHelper.startListeningDecode() == FingerprintUser.FingerprintHelper.KEY_EXPIRED_ERROR) {
                    showSecurityExpiredDialog();
                    hideFingerprintPanel();
                }
            } else {
                showErrorMessage(errorCode);
            }

        }
    }
}
