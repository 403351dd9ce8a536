/*
 * Deletion of deletedLength chars at startFrom; source is a String snapshot of the text before it.
 */
package com.garratro.inputs.validators.watchers

internal data class Remove(
    private val s: CharSequence,
    public val startFrom: Int,
    public val deletedLength: Int,
    public val source: CharSequence = "$s"
): Action()
