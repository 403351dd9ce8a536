/*
 * Holds a non-visible input that carries only an id, a stereotype and a value.
 */
package com.garratro.inputs.dto.input

class HiddenInput(
    id: String,
    stereotype: String? = null,
    var value: String?
) : Input(
    id,
    stereotype
)
