/*
 * Draws a drawable made of a filled circle with up to two uppercase initials centered in it.
 * generate makes a square ARGB bitmap of diameter pixels, paints the circle, then paints the
 * initials from simplify, and wraps the bitmap for the given resources. Builder is a singleton
 * object holding one generator, so every setter changes that shared instance. build returns the
 * same object each time, and settings carry over between callers.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat

class TextInCircleGenerator {
    private var diameter = 100
    /**
     * Computed once from the initial diameter, about 38.5 px. Later setDiameter calls leave it
     * unchanged unless setTextSize is called.
     */
    private var textSize = diameter / 2.6f
    private var circleColor = Color.BLUE
    private var textColor = Color.BLACK
    /**
     * Takes the first character of each non-blank space-separated word until two are collected.
     * For example, "anna maria lee" gives "AM".
     */
    fun simplify(text: String): String {
        val words = text.split(' ')
        if (words.isEmpty()) return ""
        val result = StringBuilder()
        for (word in words) {
            if (result.length >= maxCharactersCount) {
                break
            }

            if (word.isNotBlank()) {
                result.append(word[0])
            }
        }

        return result.toString().uppercase()
    }

    private fun drawCircle(canvas: Canvas) {
        val paint = Paint()

        paint.color = circleColor
        paint.flags = Paint.ANTI_ALIAS_FLAG

        val radius = diameter / 2f
        canvas.drawCircle(radius, radius, radius, paint)
    }

    private fun drawText(canvas: Canvas, text: String) {
        val paint = Paint()

        paint.color = textColor
        paint.textSize = textSize
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.textAlign = Paint.Align.CENTER

        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs vertically in the circle.
        canvas.drawText(text, diameter / 2f, diameter / 2 - (paint.descent() + paint.ascent()) / 2, paint)
    }

    private val maxCharactersCount = 2

    fun generate(resources: Resources, text: String): BitmapDrawable {
        val bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        drawCircle(canvas)
        drawText(canvas, simplify(text))

        return BitmapDrawable(resources, bitmap)
    }

    object Builder {
        private var generator = TextInCircleGenerator()
        fun setDiameter(context: Context, diameter: Int): Builder {
            // Here diameter is a dimension resource id, converted to whole pixels.
            generator.diameter = context.resources.getDimensionPixelSize(diameter)
            return this
        }

        fun setDiameter(diameterInPixels: Int): Builder {
            generator.diameter = diameterInPixels
            return this
        }

        fun setCircleColor(context: Context, circleColor: Int): Builder {
            // The Int is a color resource id, resolved to an ARGB value.
            generator.circleColor = ContextCompat.getColor(context, circleColor)
            return this
        }

        fun setTextColor(context: Context, textColor: Int): Builder {
            generator.textColor = ContextCompat.getColor(context, textColor)
            return this
        }

        fun setCircleColor(circleColor: Int): Builder {
            generator.circleColor = circleColor
            return this
        }

        fun setTextColor(textColor: Int): Builder {
            generator.textColor = textColor
            return this
        }

        fun setTextSize(textSize: Float): Builder {
            generator.textSize = textSize
            return this
        }

        fun build(): TextInCircleGenerator {
            return generator
        }
    }
}
