/*
 * Switches a view tree between editable and read-only, and raises the soft keyboard for the
 * focused view.
 */
package com.garratro.inputs.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

@SuppressLint("ClickableViewAccessibility")
internal fun View.setEditableMode(isEditable: Boolean) {
    isFocusable = isEditable
    isEnabled = isEditable
    isClickable = isEditable
    if (this is ViewGroup) {
        val viewGroup = this as ViewGroup
        if (viewGroup.childCount > 0) {
            for (i in 0 until viewGroup.childCount) {
                viewGroup.getChildAt(i)!!.setEditableMode(isEditable)
            }
        }
    }
}

internal fun showSoftKeyboard(context: Context) {
    try {
        val inputMethodManager = (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!
        // Only an Activity context yields a focused view; any other context, or no focus, falls
        // back to toggleSoftInput. Exceptions are just logged.
        val focusedView = (context as? Activity)?.currentFocus
        if (focusedView != null) {
            inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    } catch (e: Exception) {
        Log.e("showSoftKeyboard", e.toString())
    }
}
