/*
 * Declares the base presenter contract for dialogs, adding a close-button click handler to the
 * common presenter.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.contract;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;

public interface DialogContract {

    interface Presenter extends CommonPresenter {
        void onCloseButtonClick();
    }
}
