/*
 * Keeps an editable text matching a mask of validators, one per position, after each change.
 * afterTextChanged may first widen the deletion of a single template character, so it also removes
 * the input character before it, and then it calls validate. validate inserts missing literals,
 * drops characters that don't fit, appends template characters at the end and cuts text that runs
 * past the mask. isEditing blocks re-entry while the watcher edits the text itself. isValid checks
 * a finished value against every position, and maxLength is the number of validators.
 */
package com.garratro.inputs.validators.watchers.jquerymask

import android.text.Editable
import com.garratro.inputs.validators.watchers.ActionsTextWatcher
import com.garratro.inputs.validators.watchers.Remove

open class JQueryMaskTextWatcher(
    mask:String?,
    factory:CharacterValidatorsFactory=JQueryCharacterValidatorsFactory()
): ActionsTextWatcher() {

    protected val validators =factory.create(
        mask
    )

    override fun afterTextChanged(s:Editable?) {
        // An empty validator list, as from a null mask, turns the watcher off.
        if (s != null && !isEditing && validators.isNotEmpty()) {
            isEditing = true
            val action = lastAction
            if (action is Remove) {
                // deleting a single template character also removes the input before it
                if (action.startFrom + action.deletedLength != action.source.length) {
                    if (action.deletedLength == 1 && isRemoveOnlyTemplates(
                            action
                        )
                    ) {
                        // For the mask "99-99", deleting '-' from "12-34" leaves "1234". The
                        // nearest input position before index 2 is 1, so '2' is removed, giving
                        // "134", and validate then makes it "13-4".
                        s.delete(getLastNotTemplatePosition(
                            action.startFrom
                        ), action.startFrom)
                    }
                }
            }
            validate(s)
            isEditing = false
        }
    }

    /**
     * Set while this watcher edits the text, because those edits fire the watcher again.
     */
    private var isEditing = false

    /**
     * Walks back from startFrom to the nearest position that is not a template, and falls back to
     * 0 when there is none.
     */
    private fun getLastNotTemplatePosition(startFrom:Int):Int{
        for (i in startFrom downTo 0){
            val validator =validators[i]
            if(validator !is TemplateCharacter){
                return i
            }
        }
        return 0
    }

    /**
     * True when every deleted index falls on a template position.
     */
    private fun isRemoveOnlyTemplates(action: Remove):Boolean{
        for (i in action.startFrom until (action.startFrom+action.deletedLength)){
            if(validators[i] !is TemplateCharacter){
                return false
            }
        }
        return true
    }

    open fun validate(s:Editable){
        validators.forEachIndexed { i, validator ->
            //position is inside the current text
            if (i < s.length) {
                if (!validator.validate(s[i])) {
                    if (validator is TemplateCharacter) {
                        // A missing literal goes in before the typed character. With "99-99",
                        // typing "123" gives "12-3", and '3' is then checked at index 3. The
                        // field's filters don't apply to this insert.
                        s.insertSkipFilters(
                            i,
                            getValidChar(
                                validator
                            )
                        )
                    } else {
                        // Deletes characters at i until a valid one shifts into place, and ends
                        // validation once the text runs out.
                        while (i < s.length && !validator.validate(s[i])) {
                            s.delete(i, i + 1)
                            if (i >= s.length)
                                return
                        }
                    }
                }
            } else {
                //if inserted last is template
                if (validator is TemplateCharacter && isLastsIsTemplates(
                        i
                    )
                ) {
                    // A template character is appended past the end only when every remaining
                    // position is a template. With "(999)", the text "(123" gets ")" added, but
                    // with "99-99" the text "12" gets no '-' until the next digit is typed.
                    s.append(
                        getValidChar(
                            validator
                        )
                    )
                } else return
            }
        }

        // Text longer than the mask is cut down to one character per validator.
        if (validators.size < s.length)
            s.delete(
                validators.size,
                s.length
            )
    }

    /**
     * Returns the literal as text, or null for a position that is not a template.
     */
    protected fun getValidChar(watcher:CharacterValidator):CharSequence?{
        return if (watcher is TemplateCharacter) {
            watcher.getValidChar().toString()
        } else
            null
    }

    /**
     * True only when all positions from `from` to the end are templates, and false when `from` is
     * past the end.
     */
    protected fun isLastsIsTemplates(from:Int):Boolean{
        if (from >= validators.size)
            return false

        for(i in from until validators.size)
            if (validators[i] !is TemplateCharacter) {
                return false
            }

        return true
    }

    /**
     * Positions past the end of the value are checked with null, so required ones fail and
     * optional ones pass. With the mask "99?9", "12" is valid and "1" is not. Characters beyond
     * the mask length are not checked.
     */
    fun isValid(value:String?):Boolean{

        val text = value.orEmpty()

        for(i in 0 until validators.size)
            if(!validators[i].validate(
                    if (text.length > i)
                        text[i]
                    else
                        null
                )
            )
                return false

        return true
    }

    /**
     * Equals the number of validators, and '?' characters don't count.
     */
    val maxLength:Int
        get() = validators.size
}
