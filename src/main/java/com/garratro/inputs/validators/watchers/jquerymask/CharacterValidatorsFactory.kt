/*
 * Turns a mask string into a list of validators, one per mask character, and leaves the choice of
 * validator for each character to the createValidator of a subclass. A '?' adds no validator of
 * its own. It clears a flag, so every later position is built as optional.
 */
package com.garratro.inputs.validators.watchers.jquerymask

abstract class CharacterValidatorsFactory {

    abstract fun createValidator(char:Char, isRequired:Boolean): CharacterValidator

    fun create(mask:String?):List<CharacterValidator>{
        // With a null mask the list is empty, and the watchers then leave the text untouched.
        if(mask == null){
            return emptyList()
        }
        val list = ArrayList<CharacterValidator>(mask.length)
        // characters after '?' are optional
        var isRequired = true
        mask.toCharArray()
            .forEach { character ->
                if(character=='?'){
                    // The flag is never set back, so for the mask "99?9" the third validator is
                    // optional and the first two stay required.
                    isRequired=false
                }else{
                    list.add(
                        createValidator(
                            character,
                            isRequired
                        )
                    )
                }
            }
        return list
    }
}
