/*
 * Insertion of addedLength chars at startFrom; result is a String snapshot of the text after it.
 */
package com.garratro.inputs.validators.watchers

internal data class Add(
    private val s: CharSequence,
    public val startFrom: Int,
    public val addedLength: Int,
    public val result: CharSequence = "$s"
): Action()
