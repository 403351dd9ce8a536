/*
 * Shows a dialog for renaming a value. The injected presenter supplies the title and starting
 * text, and the Rename button hands the edited text to presenter.performRename. The presenter
 * reports back through onSuccess or switchToProgress. Views are looked up in onCreateView before
 * onViewCreated reads them, so that order must hold. On success the host activity is either given
 * the new name through OnRenameSuccessfulHandler or recreated.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import javax.inject.Inject

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerPresenterLifecycleDialog
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper
import ru.garvefen.mobilebanksdk.helpers.ResizeAnimation

public abstract class RenameDialog : DaggerPresenterLifecycleDialog(), RenameDialogContract.View {

    /**
     * Implemented by a host activity that wants to receive the new name instead of being recreated
     * after a rename.
     */
    interface OnRenameSuccessfulHandler {
        fun onRenameSuccessful(newName: String)
    }

    @Inject
    lateinit var presenter : RenameDialogContract.Presenter
    /**
     * Returns the lateinit field, so calling it before injection has set presenter throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): DialogContract.Presenter = presenter

    private lateinit var cancelButton: Button
    private lateinit var renameButton: Button
    private lateinit var newName: EditText
    private lateinit var title: TextView
    private lateinit var mainSpace: LinearLayout
    private lateinit var progressLayout: RelativeLayout
    private lateinit var errorHandler: ErrorHandlerImpl
    /**
     * Usable only after onCreateView has run, since errorHandler is first assigned there and
     * reading it earlier throws.
     */
    override fun getErrorHandler(): ErrorHandlerImpl = errorHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        errorHandler = ErrorHandlerImpl(context)

        // Removes the dialog's title bar and makes its window background transparent, so only the
        // inflated layout is visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view: View = inflater.inflate(R.layout.rename_dialog_layout, null)

        init(view)
        return view
    }

    /**
     * Binds every lateinit view field; onViewCreated and switchToProgress read these fields, so
     * this must run before either of them.
     */
    private fun init(view: View) {
        cancelButton = view.findViewById(R.id.cancel_button)
        renameButton = view.findViewById(R.id.rename_button)
        newName = view.findViewById(R.id.new_name)
        title = view.findViewById(R.id.dialog_title)
        mainSpace = view.findViewById(R.id.main_space)
        progressLayout = view.findViewById(R.id.progress_layout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title.text = presenter.getTitle()
        newName.setText(presenter.getValue())
        cancelButton.setOnClickListener { presenter.onCloseButtonClick() }
        renameButton.setOnClickListener {
            presenter.performRename(newName.text.toString())
        }
    }

    override fun onSuccess(newName: String) {
        val activity: FragmentActivity? = activity
        // A null activity, as when the dialog is detached, fails this check, and the safe call
        // below then does nothing.
        if (activity is OnRenameSuccessfulHandler) {
            activity.onRenameSuccessful(newName)
        } else {
            activity?.recreate()
        }
    }

    override fun switchToProgress() {
        progressLayout.visibility = View.VISIBLE
        // Animates mainSpace over 300 ms, passing a 120dp size converted to pixels together with
        // its current measured height, while the progress layout is made visible.
        val animation = ResizeAnimation(
                mainSpace,
                BaseResourceHelper.convertDpToPx(context, 120),
                mainSpace.height)
        animation.duration = 300
        mainSpace.startAnimation(animation)
    }
}
