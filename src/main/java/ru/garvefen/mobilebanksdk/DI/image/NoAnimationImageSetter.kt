/*
 * Image setter whose success step only makes the view fully opaque.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.widget.ImageView

open class NoAnimationImageSetter : ImageSetter() {
    override fun bitmapCreateSuccess(view: ImageView) {
        view.alpha = 1F
    }
}
