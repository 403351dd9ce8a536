/*
 * On success, makes the view opaque and lets its bounds follow the drawable's aspect ratio.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.widget.ImageView

class ScaledImageSetter : NoAnimationImageSetter() {
    override fun bitmapCreateSuccess(view: ImageView) {
        view.alpha = 1F
        view.adjustViewBounds = true
    }
}
