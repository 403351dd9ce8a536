/*
 * Contract for checking one mask position, where a null character means the position is still
 * empty.
 */
package com.garratro.inputs.validators.watchers.jquerymask

interface CharacterValidator {

    fun validate(character: Char?): Boolean
}
