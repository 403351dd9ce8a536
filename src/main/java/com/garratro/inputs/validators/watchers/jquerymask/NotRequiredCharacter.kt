package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Base for input positions. An empty (null) position passes only when it is optional, and a
 * character that is present is judged by isValid in the subclass.
 */
abstract class NotRequiredCharacter(private val isRequired:Boolean): CharacterValidator {

    final override fun validate(character:Char?):Boolean{
        if(character==null)
            return !isRequired
        return isValid(character)
    }

    abstract fun isValid(character:Char):Boolean
}
