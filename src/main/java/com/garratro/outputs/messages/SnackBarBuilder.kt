/*
 * Wraps a Snackbar that stays on screen until its close action is tapped; construct it, then call
 * show to display it.
 */
package com.garratro.outputs.messages

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import ru.garvefen.mobilebanksdk.R

internal class SnackBarBuilder(targetView: View, message: String) {

    private val snackBar = Snackbar.make(targetView, message, Snackbar.LENGTH_INDEFINITE)

    fun show() {
        snackBar.show()
    }

    init {
        // Only the bottom padding is replaced, from the padding_snackbar dimension; left, top and
        // right keep the Snackbar's own values.
        snackBar.view.setPadding(snackBar.view.paddingLeft,
                snackBar.view.paddingTop, snackBar.view.paddingRight, targetView.resources.getDimension(R.dimen.padding_snackbar).toInt())

        snackBar.setActionTextColor(ContextCompat.getColor(targetView.context, R.color.colorAccent))
        snackBar.setAction(R.string.snackbar_close) { snackBar.dismiss() }
    }
}
