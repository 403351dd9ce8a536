/*
 * Declares the properties shared by every input: stereotype, label, description, read-only flag
 * and hint URL.
 */
package com.garratro.inputs.views.entity

interface InputProperties {
    val stereotype_: String?
    val label_: String?
    val description_: String?
    val readOnly_: Boolean
    val hintUrl_: String?
}
