package ru.garvefen.mobilebank.android.fragment.login;

import com.garratro.android.pdk.flow.ui.FlowExecutor;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;

/**
 * Contract of the login screen. Both LoginFragment and SavedLoginFragment implement View against
 * the same LoginPresenter.
 */
public interface LoginContract {

    interface Presenter extends CommonPresenter {

        /**
         * login may be null, and then the presenter uses the saved login.
         */
        void login(String login, String password);

        void startRegistration();

    }

    interface View extends FragmentCommonView, FlowExecutor {

        void setLogin(String login);

        void addAdditionalView(android.view.View view);

        void setOffers(List<OfferInformation> offers);

        /**
         * The presenter uses 2 while a login request is in flight and 1 to make the button usable
         * again.
         */
        void setButtonState(int buttonState);

        void showSecurityExpiredDialog();

        void hideFingerprintPanel();

        /**
         * Вызывается из {@link Presenter} для завершения логина
         * @param callback - сбрасывает состояние кнопки логина
         */
        void completeLogin(Callback callback);

        /**
         * Показывает диалог о необходимости обновления регистрации
         * @param callback - колбэк при подтверждении в диалоге
         */
        void showRegistrationUpdateDialog(Callback callback);
    }

}
