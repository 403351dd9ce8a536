package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Fixed literal position: it accepts exactly validChar, or null when it is optional. A required
 * position rejects null, and every position rejects any other character.
 */
class TemplateCharacterImpl(private val isRequired:Boolean, private val validChar:Char): TemplateCharacter {

    override fun validate(character:Char?):Boolean{
        if((character!=null || isRequired)
            && (character==null ||
                    character!=validChar))
            return false
        return true
    }

    override fun getValidChar():Char=validChar
}
