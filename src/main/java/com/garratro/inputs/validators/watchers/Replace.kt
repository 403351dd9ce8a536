/*
 * Replaces deletedLength old chars at startFrom with addedLength new ones; result is the text
 * afterward.
 */
package com.garratro.inputs.validators.watchers

internal data class Replace(
    private val s: CharSequence,
    public val startFrom: Int,
    public val addedLength: Int,
    public val deletedLength: Int,
    public val result: CharSequence = "$s"
): Action()
