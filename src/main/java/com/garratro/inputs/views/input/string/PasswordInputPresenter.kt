/*
 * Replaces each value from StringInputPresenter with EncryptHelper.getWrappedPassword of the login
 * view's current value, that value and the salt.
 */
package com.garratro.inputs.views.input.string

import com.garratro.inputs.dto.input.StringInput
import com.garratro.inputs.helpers.EncryptHelper

class PasswordInputPresenter(
    input: StringInput,
    var loginView: StringInputContract.View?,
    var salt: String?
) : StringInputPresenter(input) {

    override fun getValues(): MutableMap<String, String> {
        return super.getValues()
            .mapValues { EncryptHelper.getWrappedPassword(loginView?.getValue(), it.value, salt) }
            .toMutableMap()
    }

}
