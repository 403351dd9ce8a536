/*
 * Animates a view's height linearly from startHeight to targetHeight by setting
 * layoutParams.height on each frame and requesting layout. For 100 to 300, an interpolatedTime of
 * 0.5 gives 200.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ResizeAnimation(private var view: View, private val targetHeight: Int, private var startHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val newHeight = (startHeight + (targetHeight - startHeight) * interpolatedTime).toInt()
        view.layoutParams.height = newHeight
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
