/*
 * Material-styled phone input base that hands all value handling to one PhoneInputDelegate. The
 * phone-book intent factory comes from the PhoneBookUser module when ModulesManager provides one.
 * setValue, getValue and prepare forward to that delegate, and subclasses reach it through
 * abstractPhoneInput.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.MaterialWithErrorWithTitleEditView
import com.garratro.inputs.views.input.string.PhoneInputDelegate
import com.garratro.inputs.views.input.string.StringInputContract
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.IntentType
import ru.garvefen.mobilebanksdk.modulity.module.PhoneBookUser

abstract class AbstractMaterialPhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    mask: String?
) : MaterialWithErrorWithTitleEditView<StringInputContract.View, String, String>(context, presenter),
    StringInputContract.View {
    /**
     * Set once in the init block below; subclass init blocks run after this one, so they can use
     * it.
     */
    val abstractPhoneInput: PhoneInputDelegate

    init {
        // When no PhoneBookUser module is registered, module is null and the delegate receives a
        // null intent factory.
        val module = ModulesManager.getModule(PhoneBookUser::class.java)
        abstractPhoneInput = PhoneInputDelegate(
            context,
            presenter,
            activityResultRequester,
            permissionRequester,
            module?.intentFactory(IntentType.SIMPLE),
            mask
        )
    }

    override fun setValue(value: String?) {
        abstractPhoneInput.setValue(value)
    }

    override fun getValue(): String {
        return abstractPhoneInput.getValue()
    }

    override fun prepare(validator: EditTextValidator) {
        abstractPhoneInput.prepare(validator)
    }
}
