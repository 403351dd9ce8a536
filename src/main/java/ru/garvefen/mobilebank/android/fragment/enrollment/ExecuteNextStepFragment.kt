/*
 * Runs the next enrollment step without any user input. On creation it builds a step presenter,
 * binds it to the fragment lifecycle and at once calls next with no parameters. Showing inputs,
 * errors and progress does nothing, and replacements never go to the back stack.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.dto.input.Input

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.fragments.EnterFragment
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepPresenter

class ExecuteNextStepFragment : EnterFragment(), StepContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = StepPresenter(this as StepContract.View, null)
        acceptToLifecycle(presenter)
        // This runs in onCreate, before the fragment's view has been created.
        presenter.next(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_execute_next_step, container, false)
    }

    override fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean) {
        // The flag is ignored and false is passed, so Back does not return to this transitional
        // screen.
        super.replace(fragment, false)
    }

    override fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean, isCheckDuplicates: Boolean) {
        super.replace(fragment, false, isCheckDuplicates)
    }

    override fun showInputs(inputs: List<Input>?) {
    }

    override fun showErrors(details: List<ErrorDetails>?) {
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
    }
}
