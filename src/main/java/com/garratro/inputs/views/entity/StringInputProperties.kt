/*
 * Adds a maximum length, placeholder and mask to the shared input properties.
 */
package com.garratro.inputs.views.entity

interface StringInputProperties : InputProperties {
    val maxLength_: Int
    val placeholder_: String?
    val mask_: String?
}
