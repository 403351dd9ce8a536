package ru.garvefen.mobilebanksdk.ui.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

private const val INVALID_POINTER = -1

/**
 * A frame that takes part in nested scrolling, so a wrapped view (a map, a list) can move a
 * collapsing parent. With disallowParentInterceptTouchEvent set, a touch that starts on this view
 * where nothing lies above it is kept from the parents.
 */
class NestedScrollFrameLayout(context: Context) : FrameLayout(context) {
    private var disallowParentInterceptTouchEvent = false

    init {
        isNestedScrollingEnabled = true
    }

    fun setDisallowParentInterceptTouchEvent(disallow: Boolean) {
        disallowParentInterceptTouchEvent = disallow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParentInterceptTouchEvent && ev.actionMasked == MotionEvent.ACTION_DOWN
            && isTopMostView(this, ev)) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}

/**
 * Tells whether target is the topmost visible view under the event's screen point, searching from
 * the root view.
 */
fun isTopMostView(target: View, ev: MotionEvent): Boolean {
    val view = target.rootView
    return isTopMostView(target, view, ev.rawX.toInt(), ev.rawY.toInt())
}

private fun isTopMostView(target: View, current: View, x: Int, y: Int): Boolean {
    if (current is ViewGroup) {
        val group = current
        val scrollX = group.scrollX
        val scrollY = group.scrollY

        // Children are scanned from last to first because later children are drawn on top.
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            val left = child.left - scrollX
            val top = child.top - scrollY

            if (child.visibility == View.VISIBLE
                && (y >= top && y < child.bottom - scrollY)
                && (x >= left && x < child.right - scrollX)) {
                if (child == target) {
                    // found top most target view
                    return true
                }

                // The point is shifted into the child's coordinates. The first child containing it
                // decides the result.
                if (!isTopMostView(target, child, x - left, y - top)) {
                    return false
                }

                return true
            }
        }
    }

    // Reached when current is not a group or no visible child contains the point.
    return false
}
