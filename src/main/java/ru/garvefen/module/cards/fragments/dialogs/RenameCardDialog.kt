/*
 * Builds the card rename dialog and puts its presenter setup data into the fragment arguments.
 */
package ru.garvefen.module.cards.fragments.dialogs

import android.os.Bundle

import java.io.Serializable

import ru.garvefen.mobilebanksdk.DI.PresenterBundle
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog

class RenameCardDialog : RenameDialog() {

    companion object {

        @Suppress("RedundantVisibilityModifier")
        public fun newInstance(bundle: PresenterBundle): RenameCardDialog {
            val args = Bundle()
            val dialog = RenameCardDialog()
            // The bundle is stored under "presenter_bundle"; the cast throws at runtime if the
            // bundle is not Serializable.
            args.putSerializable("presenter_bundle", bundle as Serializable)
            dialog.arguments = args
            return dialog
        }

    }

}
