package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Mask position that accepts a letter or a digit.
 */
class LetterOrDigitCharacter(isRequired:Boolean):NotRequiredCharacter(isRequired) {

    override fun isValid(character:Char):Boolean = character.isLetterOrDigit()
}
