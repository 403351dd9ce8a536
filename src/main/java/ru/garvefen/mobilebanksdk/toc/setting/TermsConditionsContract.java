/*
 * Defines the contract for the terms-and-conditions screen. The view passes user actions to the
 * presenter. The presenter pushes terms content and menu state back to the view. The accept
 * callback tells whoever opened the screen that acceptance has succeeded.
 */
package ru.garvefen.mobilebanksdk.toc.setting;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

public interface TermsConditionsContract {

    interface Presenter extends CommonPresenter {

        void resetTermsConditionsAcceptState();
        boolean handleBackPressed();
        void handleAgreeClicked();
        void handleNotAgreeClicked();
        void handleReloadClicked();
    }

    interface View extends CommonView {

        void displayTermsAndConditions(String text);
        void displayReloadTermsAndConditions();
        void showTermsAndConditionsActions(boolean accepted);
        void doAcceptTermsConditions();
        void doResignTermsAndConditions();
        void showTermsAndConditionsConfirmation();
    }

    interface TermsConditionsAcceptCallback {

        void handleTermsConditionsAccepted();
    }
}
