/*
 * Mask watcher that also limits letter positions with a regular expression, tested against each
 * character on its own. The constructor compiles charFilter only when it is not empty. validate
 * repeats the steps of the base class, and adds one: at a letter position whose character passes,
 * characters are deleted until one also matches the pattern.
 */
package com.garratro.inputs.validators.watchers.jquerymask

import android.text.Editable
import android.text.TextUtils
import java.util.regex.Pattern

class JQueryMaskWithCharFilterTextWatcher(mask:String?, charFilter:String?): JQueryMaskTextWatcher(mask){

    /**
     * Stays null for an empty or null charFilter, and then no extra filtering happens.
     */
    private var pattern:Pattern?=null

    init {
        if(!TextUtils.isEmpty(charFilter)) {
            pattern = Pattern.compile(charFilter)
        }
    }

    override fun validate(s:Editable) {
        validators.forEachIndexed { i, validator ->
            //position is inside the current text
            if(i< s.length) {
                if (validator.validate(
                        s[i]
                    )
                ) {
                    if (validator is LetterCharacter) {
                        // The pattern is matched against a string of one character and must match
                        // all of it. With "[A-F]", the letter 'g' is deleted.
                        val matcher = pattern?.matcher(s[i].toString())
                        if (matcher != null && !matcher.matches()) {
                            // Keeps deleting until the character at i is both a letter and a match
                            // for the pattern, and returns when the text runs out.
                            while (i < s.length && (!validator.validate(s[i]) || pattern?.matcher(s[i].toString())?.matches() == false)) {
                                s.delete(i, i + 1)
                                if (i >= s.length)
                                    return
                            }
                        }
                    }
                } else {
                    if (validator is TemplateCharacter) {
                        // Unlike the base class, this insert runs with the field's filters still
                        // active.
                        s.insert(
                            i,
                            getValidChar(
                                validator
                            )
                        )
                    } else {
                        // Same as the base class: invalid characters are dropped until a valid one
                        // shifts in.
                        while (i < s.length && !validator.validate(s[i])) {
                            s.delete(i, i + 1)
                            if (i >= s.length)
                                return
                        }
                    }
                }
            }else {
                //if inserted last is template
                if (validator is TemplateCharacter && isLastsIsTemplates(
                        i
                    )
                ) {
                    s.append(
                        getValidChar(
                            validator
                        )
                    )
                } else return
            }
        }

        // Cuts text that runs past the mask length.
        if(validators.size<s.length)
            s.delete(
                validators.size,
                s.length
            )
    }
}
