package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Mask position that accepts only a letter.
 */
class LetterCharacter(isRequired:Boolean):NotRequiredCharacter(isRequired) {

    override fun isValid(character:Char):Boolean = character.isLetter()
}
