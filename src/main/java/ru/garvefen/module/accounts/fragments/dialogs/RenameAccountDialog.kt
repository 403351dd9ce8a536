/*
 * Builds a rename dialog whose arguments hold only the given PresenterBundle, stored as a
 * Serializable under the "presenter_bundle" key.
 */
package ru.garvefen.module.accounts.fragments.dialogs

import android.os.Bundle

import ru.garvefen.mobilebanksdk.DI.PresenterBundle
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog

class RenameAccountDialog : RenameDialog() {

    companion object {
        fun newInstance(bundle: PresenterBundle) = RenameAccountDialog().apply {
            arguments = Bundle().apply {
                putSerializable("presenter_bundle", bundle)
            }
        }
    }

}
