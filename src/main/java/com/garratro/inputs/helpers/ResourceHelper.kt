package com.garratro.inputs.helpers

import android.content.Context
import android.util.DisplayMetrics

internal fun convertDpToPx(context: Context, dp: Int):Int {
    // Scales by the logical density dpi over 160, so 10dp at densityDpi 320 gives 20px.
    return Math.round(dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
}
