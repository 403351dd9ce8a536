/*
 * Describes a visible money input that adds a placeholder and money options, with a fresh
 * MoneyOptionsEntry as the default for each instance. The shared fields pass to VisibleInput.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.dto.MoneyOptionsEntry

class MoneyInput(
    id: String,
    stereotype: String? = null,
    label: String? = null,
    description: String? = null,
    errorMessage: String? = null,
    required: Boolean = false,
    defaultValue: String? = null,
    hintUrl: String? = null,
    readOnly: Boolean = false,
    var placeholder: String? = null,
    var moneyOpts: MoneyOptionsEntry = MoneyOptionsEntry(),
    ) : VisibleInput(
        id,
        stereotype,
        label,
        description,
        errorMessage,
        required,
        defaultValue,
        hintUrl,
        readOnly
    )
