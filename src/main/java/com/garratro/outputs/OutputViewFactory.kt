/*
 * A contract that turns one Output, possibly null, into a View, or returns null.
 */
package com.garratro.outputs

import android.content.Context
import android.view.View
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.outputs.dto.item.Output

interface OutputViewFactory {
    fun create(context: Context, output: Output?, timerOutputElapsedCallback: Callback? = null): View?
}
