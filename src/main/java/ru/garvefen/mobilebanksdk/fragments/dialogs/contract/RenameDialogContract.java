/*
 * Contract for a rename dialog: the presenter supplies title and current value and performs the
 * rename, while the view shows progress and receives the new name.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.contract;

import com.garratro.android.pdk.presenter.interfaces.CommonView;

public interface RenameDialogContract {

    interface View extends CommonView {

        void onSuccess(String newName);

        void switchToProgress();
    }

    interface Presenter extends DialogContract.Presenter {

        String getTitle();

        String getValue();

        void performRename(String name);
    }
}
