/*
 * Base presenter for dialogs that holds the view it was built with and closes it on a close-button
 * click; subclasses reach the view through getView, often narrowing its type by cast.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;

public abstract class CommonDialogPresenter extends CommonPresenterAbs implements DialogContract.Presenter {

    private final CommonView view;

    public CommonDialogPresenter(CommonView view) {
        this.view = view;
    }

    @Override
    public void onCloseButtonClick() {
        view.close();
    }

    protected CommonView getView() {
        return view;
    }
}
