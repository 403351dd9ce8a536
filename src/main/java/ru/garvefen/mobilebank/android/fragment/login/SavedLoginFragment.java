/*
 * Login screen for a user whose login is already stored. It shows that login as text, asks only
 * for the password, and sends a null login so the presenter uses the saved one. It uses the same
 * LoginPresenter and LoginContract.View callbacks as the full login screen, with createPresenter,
 * bindView and createTextWatcher as protected hooks for subclasses. Registration always asks for
 * confirmation first, and a stored setting can turn password login off.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SavedLoginFragment extends EnterFragment implements LoginContract.View {

    private LoginContract.Presenter presenter;
    //CONTENT
    private EditText editPassword;
    private ContinueButton button;

    //CONTROLS
    private View viewStartRegistration;
    private View viewResetPassword;
    private TextView textLogin;
    private OffersView viewOffers;
    private View viewPassword;
    private LinearLayout containerAdditional;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        // Fields are bound before createPresenter, because the presenter's constructor immediately
        // calls setLogin and addAdditionalView on this view.
        presenter = createPresenter();
        acceptToLifecycle(presenter);

        if (BankFlavor.current() == BankFlavor.KASSA) {
            view.findViewById(R.id.login_description).setVisibility(View.GONE);
        }
        EditTextPasswordConfigurator passwordConfigurator = new EditTextPasswordConfigurator();
        passwordConfigurator.configure(editPassword);

        // When password login is disabled in preferences, the password field and the button are
        // hidden. Panels added by modules are not affected.
        if (!SharedPreferencesHelper.isLoginByPassEnabled()) {
            viewPassword.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }

        // The watcher covers only the password, since the login is not editable here.
        editPassword.addTextChangedListener(createTextWatcher());
        editPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login();
            }
            return false;
        });
        button.setOnClickListener(v -> login());
        // A login is taken as saved on this screen, so starting over always shows the resign
        // confirmation.
        viewStartRegistration.setOnClickListener(v -> {
            DialogHelper.showYesNoDialog(
                    getContext(),
                    -1,
                    R.string.resign_alert,
                    (dialog, which) -> presenter.startRegistration(), null);
        });
        viewResetPassword.setOnClickListener(v -> replace(
                PassResetFragmentFactory.INSTANCE.createPasswordResetSettingsFragment(),
                true));
    }

    /**
     * Overrides must still bind every field used below, since none of them is null-checked.
     */
    protected void bindView(View view) {
        viewResetPassword = view.findViewById(R.id.reset_password);
        viewPassword = view.findViewById(R.id.view_password);
        editPassword = view.findViewById(R.id.password);
        viewStartRegistration = view.findViewById(R.id.start_afresh);
        button = view.findViewById(R.id.button);
        textLogin = view.findViewById(R.id.login);
        viewOffers = view.findViewById(R.id.view_offers);
        containerAdditional = view.findViewById(R.id.container_additional);
    }

    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void setLogin(String login) {
        this.textLogin.setText(login);

        // Focus goes to the password field when a non-empty login is shown.
        if (login != null && !login.isEmpty())
            editPassword.requestFocus();
    }

    @Override
    public void addAdditionalView(View view) {
        containerAdditional.addView(view);
        Object tag = view.getTag();
        // A Boolean true tag marks the view as the fingerprint panel, stored in the inherited
        // fingerprintPanel field.
        if (tag instanceof Boolean && (boolean) tag) {
            this.fingerprintPanel = view;
        }
    }

    @Override
    public void setOffers(List<OfferInformation> offers) {
        // Unlike the full login screen, this one needs view_offers to be present in the layout.
        viewOffers.setOffers(getFragmentManager(), offers);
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

    protected TextWatcher createTextWatcher() {
        return new NotEmptyTextWatcher(button, editPassword);
    }

    private void login() {
        // The null login makes the presenter use the stored login and skip saving one.
        presenter.login(null, editPassword.getText().toString());
        hideSoftKeyboard();
    }
}
