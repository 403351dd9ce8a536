package ru.garvefen.piechart.ui.view

import android.graphics.Point
import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

private fun MotionEvent.point(): Point {
    return Point(x.toInt(), y.toInt())
}

private fun Point.angleWith(target: Point): Float {
    // atan2 yields -180..180 and negatives are shifted into 0..360; screen y grows downward, so
    // angles grow clockwise, e.g. a target straight below gives 90.
    val angle = Math.toDegrees(atan2((target.y - y).toDouble(), (target.x - x).toDouble())).toFloat()
    return if (angle < 0) angle + 360 else angle
}

private fun Point.distanceTo(target: Point): Double {
    return sqrt((target.x - x).toDouble().pow(2) + (target.y - y).toDouble().pow(2))
}

// An arc whose start is not below its end wraps around 0 degrees.
private fun isAngleBetween(target: Float, angle1: Float, angle2: Float): Boolean {
    val normalizedTarget = (target % 360 + 360) % 360
    val normalizedAngle1 = angle1 % 360
    val normalizedAngle2 = angle2 % 360

    // Equal bounds take the wrap branch and match every angle.
    return if (normalizedAngle1 < normalizedAngle2) {
        normalizedAngle1 <= normalizedTarget && normalizedTarget <= normalizedAngle2
    } else {
        normalizedAngle1 <= normalizedTarget || normalizedTarget <= normalizedAngle2
    }
}
