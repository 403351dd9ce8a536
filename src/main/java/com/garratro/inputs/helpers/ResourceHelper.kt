package com.garratro.inputs.helpers

import android.content.Context
import android.util.DisplayMetrics

internal fun convertDpToPx(context: Context, dp: Int):Int {
    // Scales by physical horizontal dpi over 160, so 10dp at xdpi 320 gives 20px.
    return Math.round(dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
}
