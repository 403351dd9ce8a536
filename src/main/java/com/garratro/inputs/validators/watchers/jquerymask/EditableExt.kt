/*
 * Inserts text into an Editable with its input filters cleared for the moment, then puts them
 * back.
 */
package com.garratro.inputs.validators.watchers.jquerymask

import android.text.Editable

fun Editable.insertSkipFilters(where:Int, text:CharSequence?){
    // The filters are kept here so the same array can be restored after the insert.
    val filters = filters
    setFilters(arrayOf())
    insert(where, text)
    setFilters(filters)
}
