package com.garratro.inputs.validators.watchers.jquerymask

/**
 * Fixed literal position that can give the character the watcher should insert there.
 */
interface TemplateCharacter: CharacterValidator {
    fun getValidChar():Char
}
