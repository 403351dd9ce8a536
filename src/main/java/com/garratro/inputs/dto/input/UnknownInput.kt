/*
 * An Input with an empty id and a null stereotype, and no further fields.
 */
package com.garratro.inputs.dto.input

class UnknownInput : Input("", null)
