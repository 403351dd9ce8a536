package com.garratro.outputs.helpers

import android.content.Context
import android.util.DisplayMetrics

/**
 * Convert from dp to pixels.
 */
fun Context.convertDpToPx(dp: Int): Int = Math.round(dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
