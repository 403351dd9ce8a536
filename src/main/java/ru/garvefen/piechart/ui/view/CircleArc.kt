/*
 * Draws one ring segment as a thick stroked arc and tests whether a touch point falls inside it.
 * The stroke width always equals the ring thickness, and the path runs along the middle of the
 * ring.
 */
package ru.garvefen.piechart.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point

internal class CircleArc(private val paint: Paint) {
    /**
     * Setting either radius also updates the paint's stroke width.
     */
    var radiusOuter: Float = 0f
        set(value) {
            field = value
            updatePaint()
        }
    var radiusInner: Float = 0f
        set(value) {
            field = value
            updatePaint()
        }
    var centerPoint: Point = Point(0, 0)
    var arcAngle: Float = 0f
    var angleStart: Float = 0f
    private val drawPath = Path()

    init {
        updatePaint()
    }

    fun draw(canvas: Canvas) {
        // The path radius is radiusOuter minus half the thickness, so the stroke covers the ring
        // from inner to outer. For example, outer 200 and inner 120 give thickness 80 and a path
        // radius of 160.
        val arcRadius: Float = Math.max(0f, (radiusOuter - radiusInner) / 2)
        drawPath.reset()
        drawPath.addArc(
                centerPoint.x.toFloat() - radiusOuter + arcRadius,
                centerPoint.y.toFloat() - radiusOuter + arcRadius,
                centerPoint.x.toFloat() + radiusOuter - arcRadius,
                centerPoint.y.toFloat() + radiusOuter - arcRadius,
                angleStart,
                arcAngle
        )
        canvas.drawPath(drawPath, paint)
    }

    fun hitTest(point: Point): Boolean {
        val angle: Float = centerPoint.angleWith(point)
        // angleWith measures clockwise from 3 o'clock in screen coordinates, the same convention
        // addArc uses.
        if (!isAngleBetween(angle, angleStart, angleStart + arcAngle))
            return false

        val distance: Float = centerPoint.distanceTo(point).toFloat()
        // Both radii count as inside the segment.
        if (distance < radiusInner || distance > radiusOuter)
            return false

        return true
    }

    private fun updatePaint() {
        paint.strokeWidth = Math.max(0f, radiusOuter - radiusInner)
    }
}
