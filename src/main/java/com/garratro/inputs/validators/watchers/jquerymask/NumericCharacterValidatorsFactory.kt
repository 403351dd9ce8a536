package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Factory for numeric masks, where only 'x' marks a digit position. Every other mask character,
 * '9' among them, becomes a literal template character.
 */
class NumericCharacterValidatorsFactory: CharacterValidatorsFactory() {

    override fun createValidator(char: Char, isRequired: Boolean): CharacterValidator {
        return when(char) {
            'x' -> DigitCharacter(
                isRequired
            )
            else -> TemplateCharacterImpl(
                isRequired,
                char
            )
        }
    }
}
