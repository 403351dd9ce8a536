/*
 * Login screen with login and password fields. It builds a LoginPresenter once the views are bound
 * and forwards user actions to it. The presenter calls back through the LoginContract.View methods
 * to fill in the saved login, add module panels, show offers and switch the button state. The
 * keyboard's done action and the button both send the typed values, and two extra links lead to
 * registration and password reset.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.inputs.views.input.EditTextPasswordConfigurator;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PassResetFragmentFactory;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;
import ru.garvefen.mobilebanksdk.fragments.EnterFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.OffersView;
import ru.garvefen.mobilebanksdk.ui.watchers.NotEmptyTextWatcher;

/**
 * Имплементация экрана логина для девайса.
 * Для переопределения, смотрите {@link LoginContract}, {@link LoginPresenter}
 */
public class LoginFragment extends EnterFragment implements LoginContract.View {
    protected LoginContract.Presenter presenter;

    //CONTENT
    private EditText editLogin;
    private EditText editPassword;
    private ContinueButton button;

    //CONTROLS
    private View viewStartRegistration;
    private View viewResetPassword;
    private LinearLayout containerAdditional;
    private OffersView viewOffers;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the presenter is built, because the LoginPresenter
        // constructor already calls setLogin and addAdditionalView on this view.
        bindView(view);
        presenter = new LoginPresenter(this);
        acceptToLifecycle(presenter);
        // A single watcher is given the button and both fields, and it is attached to each of the
        // two fields.
        NotEmptyTextWatcher notEmptyTextWatcher = new NotEmptyTextWatcher(button, editLogin, editPassword);
        editLogin.addTextChangedListener(notEmptyTextWatcher);
        EditTextPasswordConfigurator passwordConfigurator = new EditTextPasswordConfigurator();
        passwordConfigurator.configure(editPassword);
        editPassword.addTextChangedListener(notEmptyTextWatcher);
        // The keyboard's done action logs in. Returning false leaves the event unconsumed, so the
        // default editor action still runs.
        editPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login();
            }
            return false;
        });
        button.setOnClickListener(v -> login());
        viewStartRegistration.setOnClickListener(v -> startRegistration());
        viewResetPassword.setOnClickListener(v -> replace(
                PassResetFragmentFactory.INSTANCE.createPasswordResetSettingsFragment(),
                true));
        if (BankFlavor.current() == BankFlavor.KASSA) {
            view.findViewById(R.id.login_description).setVisibility(View.GONE);
        }
        View textHaveAccount = view.findViewById(R.id.text_have_account);
        // The have-account text may not exist in this layout, hence the null check. When it is
        // present, it is always hidden.
        if (textHaveAccount != null) textHaveAccount.setVisibility(View.GONE);
    }

    private void bindView(View view) {
        viewResetPassword = view.findViewById(R.id.reset_password);
        editPassword = view.findViewById(R.id.password);
        viewStartRegistration = view.findViewById(R.id.start_afresh);
        button = view.findViewById(R.id.button);
        editLogin = view.findViewById(R.id.saved_login);
        containerAdditional = view.findViewById(R.id.container_additional);
        viewOffers = view.findViewById(R.id.view_offers);
    }

    @Override
    public void setLogin(String login) {
        editLogin.setText(login);

        // With a saved, non-empty login, focus moves straight to the password field.
        if (login != null && !login.isEmpty())
            editPassword.requestFocus();
    }

    @Override
    public void addAdditionalView(android.view.View view) {
        Object tag = view.getTag();
        // A view tagged with Boolean true is kept in the inherited fingerprintPanel field. Views
        // with any other tag are only added to the container.
        if (tag instanceof Boolean && (boolean) tag) {
            this.fingerprintPanel = view;
        }

        containerAdditional.addView(view);
    }

    @Override
    public void setOffers(List<OfferInformation> offers) {
        // The offers view is optional in this layout, so offers are dropped when it is absent.
        if (viewOffers != null) {
            viewOffers.setOffers(getFragmentManager(), offers);
        }
    }

    @Override
    public void setButtonState(int state) {
        button.setButtonState(state);
    }

    @Override
    public void onPause() {
        super.onPause();
        editPassword.clearFocus();
    }


    private void login() {
        // Both texts are sent as typed. The presenter saves the login and rejects an empty
        // password.
        presenter.login(editLogin.getText().toString(), editPassword.getText().toString());
        hideSoftKeyboard();
    }

    private void startRegistration() {
        // With a login already saved, registration starts only after the user confirms the resign
        // alert, and the negative choice has no action. Without a saved login, registration starts
        // at once.
        if (SharedPreferencesHelper.getLogin() != null) {
            DialogHelper.showYesNoDialog(
                    getContext(),
                    -1,
                    R.string.resign_alert,
                    (dialog, which) -> presenter.startRegistration(), null);

        } else {
            presenter.startRegistration();
        }
    }
}
