package ru.garvefen.module.bank.alp.ext

import android.util.TypedValue
import android.widget.EditText
import kotlin.math.min

fun EditText.updateTextSize(
    text: CharSequence,
    initialTextSize: Float,
    minFontSize: Int
) {
    val availableWidth = width - (paddingStart + paddingEnd)
    // Before layout the width is zero, so there is nothing to fit yet and the size stays as is.
    if (availableWidth <= 0) return

    var measure = paint.measureText(text, 0, text.length)

    if (measure > availableWidth) {
        var currentTextSize = initialTextSize

        // Shrink the font until the text fits or the minimum size is reached
        while (measure > availableWidth && currentTextSize > minFontSize) {
            // Shrinks one pixel per step from initialTextSize, stopping at minFontSize even if the
            // text is still too wide.
            measure = updateTextSize(--currentTextSize, text)
        }
    } else {
        var currentTextSize = textSize
        var previousTextSize = currentTextSize

        // Grow the font back towards the initial size while the text still fits
        while (measure <= availableWidth && currentTextSize < initialTextSize) {
            previousTextSize = currentTextSize
            // Clamped so a step never goes past initialTextSize.
            currentTextSize = min(++currentTextSize, initialTextSize)
            measure = updateTextSize(currentTextSize, text)
        }
        // Go back to the last size that fit if the final step made the text too wide
        if (measure > availableWidth) updateTextSize(previousTextSize, text)
    }
}

/**
 * Sets the size in pixels and returns the text width measured at that size.
 */
fun EditText.updateTextSize(fontSize: Float, text: CharSequence): Float {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
    return paint.measureText(text, 0, text.length)
}
