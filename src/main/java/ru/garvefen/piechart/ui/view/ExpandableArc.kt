/*
 * Wraps a CircleArc with a selected or collapsed state. Toggling moves the ring thickness between
 * the collapsed and expanded sizes, either at once or through one reused ValueAnimator. Every
 * thickness change sets the arc's outer radius and invalidates the host view. The click listener
 * runs after each toggle, so it sees the new state.
 */
package ru.garvefen.piechart.ui.view

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

internal class ExpandableArc(
        private val view: View,
        val arc: CircleArc,
        private val thicknessCollapsed: Int,
        private val thicknessExpanded: Int,
        private val clickListener: (ExpandableArc) -> Unit
) {
    private var valueAnimator: ValueAnimator? = null
    var collapsed: Boolean = true
        private set
    /**
     * The setter keeps radiusOuter = radiusInner + thickness, so the inner edge stays fixed and
     * the ring grows outward.
     */
    var animatedValue: Int = thicknessCollapsed
        private set(value) {
            field = value
            arc.radiusOuter = arc.radiusInner + animatedValue
        }

    /**
     * Returns the hit result and toggles the segment only when the point is inside it.
     */
    fun maybeClick(point: Point): Boolean {
        return arc.hitTest(point).apply {
            if (this) {
                toggleSelect(true)
            }
        }
    }

    fun toggleSelect(animated: Boolean) {
        toggle(animated)
        clickListener(this)
    }

    private fun toggle(animated: Boolean) {
        if (collapsed) expand(animated) else collapse(animated)
        // The flag flips at once, even while an animation is still running.
        collapsed = !collapsed
    }

    private fun expand(animated: Boolean) {
        if (animated) {
            // The animator is created on the first animated expand and always runs from collapsed
            // to expanded. Later collapses reverse it.
            if (valueAnimator == null) {
                valueAnimator = ValueAnimator.ofInt(thicknessCollapsed, thicknessExpanded).apply {
                    addUpdateListener { updateThickness(it.animatedValue as Int) }
                }
            }

            valueAnimator?.run {
                // If a collapse is still running, reversing turns it back toward expanded from the
                // current thickness. Otherwise start plays forward from the collapsed thickness.
                if (isRunning) {
                    reverse()
                } else {
                    start()
                }
                interpolator = AccelerateInterpolator()
                duration = view.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            }
        } else {
            updateThickness(thicknessExpanded)
        }
    }

    private fun collapse(animated: Boolean) {
        // Without an earlier animated expand, or when animated is false, the thickness jumps
        // straight to collapsed.
        valueAnimator?.takeIf { animated }?.run {
            pause()
            reverse()
            resume()
            interpolator = LinearInterpolator()
            duration = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        } ?: updateThickness(thicknessCollapsed)
    }

    /**
     * Reapplies the current thickness so the outer radius follows a new inner radius after the
     * view recalculates its radii.
     */
    fun invalidate() {
        updateThickness(animatedValue)
    }

    private fun updateThickness(thickness: Int) {
        animatedValue = thickness
        view.invalidate()
    }

    fun draw(canvas: Canvas) {
        arc.draw(canvas)
    }
}
