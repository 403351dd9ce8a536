/*
 * Mask position that accepts only a digit.
 */
package com.garratro.inputs.validators.watchers.jquerymask

class DigitCharacter(isRequired:Boolean):NotRequiredCharacter(isRequired) {

    override fun isValid(character:Char):Boolean = character.isDigit()
}
