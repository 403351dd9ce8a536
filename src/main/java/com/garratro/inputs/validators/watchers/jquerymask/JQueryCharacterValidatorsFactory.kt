/*
 * Maps placeholders in the jQuery-mask style to validators: 'a' takes a letter, '9' a digit and
 * '*' a letter or a digit. Any other mask character becomes a fixed template character that must
 * appear as it is written.
 */
package com.garratro.inputs.validators.watchers.jquerymask

class JQueryCharacterValidatorsFactory: CharacterValidatorsFactory() {

    override fun createValidator(char: Char, isRequired: Boolean): CharacterValidator {
        return when(char){
            'a' -> LetterCharacter(
                isRequired
            )
            '9' -> DigitCharacter(
                isRequired
            )
            '*' -> LetterOrDigitCharacter(
                isRequired
            )
            else -> TemplateCharacterImpl(
                isRequired,
                char
            )
        }
    }
}
