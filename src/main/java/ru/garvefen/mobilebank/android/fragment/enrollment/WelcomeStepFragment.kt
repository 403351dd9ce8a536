/*
 * Shows the welcome enrollment screen. Its continue button asks a step presenter, created and
 * bound to the lifecycle in onCreate, to advance with no parameters. Progress is shown by
 * switching the button into its progress state and back to enabled. For the SGB flavor only, a
 * back button is revealed that opens login through the same presenter. Showing inputs and errors
 * does nothing.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.dto.input.Input

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.fragments.EnterFragment
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepPresenter
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton

open class WelcomeStepFragment : EnterFragment(), StepContract.View {

    /**
     * Assigned in onViewCreated; a progress call before the view exists would throw on the
     * uninitialised property.
     */
    private lateinit var button: ContinueButton
    /**
     * Set in onCreate, which runs before onViewCreated, so the click handlers can use it.
     */
    private lateinit var presenter: StepPresenter<out StepContract.View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StepPresenter(this as StepContract.View, null)
        acceptToLifecycle(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        button = view.findViewById(R.id.button)
        button.setOnClickListener { presenter.next(null) }
        // Other flavors leave the back button at the visibility set in the layout.
        if (BankFlavor.current() == BankFlavor.SGB) {
            val button_back = view.findViewById<AppCompatTextView>(R.id.button_back)
            button_back.setVisibility(View.VISIBLE)
            button_back.setOnClickListener { presenter.openLogin() }
        }
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        button.setButtonState(ContinueButton.STATE_PROGRESS)
    }

    override fun hideProgress() {
        button.setButtonState(ContinueButton.STATE_ENABLED)
    }

    override fun showInputs(inputs: List<Input>?) {
    }

    override fun showErrors(details: List<ErrorDetails>?) {
    }
}
