/*
 * Applies loaded image bytes to an ImageView. beforeLoad blanks and hides the view. afterLoad
 * decodes the bytes and either shows the bitmap with a 300 ms fade-in or makes the still-empty
 * view visible again. Subclasses can override these hooks.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.ImageView

open class ImageSetter {
    private val tag = "ImageSetter"

    private var isDownscale = false

    /**
     * Returns this so the downscale flag can be set while the setter is being built.
     */
    fun setIsDownscale(isDownscale: Boolean): ImageSetter {
        this.isDownscale = isDownscale
        return this
    }

    open fun beforeLoad(view: ImageView) {
        view.setImageDrawable(null)
        view.setAlpha(0f)
    }

    open fun afterLoad(view: ImageView, imageBytes: ByteArray?) {
        val bitmap = toBitmap(imageBytes)
        if (bitmap == null) {
            bitmapCreateFailed(view)
            return
        }
        setImageBitmap(view, bitmap)
        bitmapCreateSuccess(view)
    }

    protected open fun setImageBitmap(view: ImageView, bitmap: Bitmap) {
        view.setImageBitmap(bitmap)
    }

    open fun bitmapCreateFailed(view: ImageView) {
        view.setAlpha(1f)
    }

    open fun bitmapCreateSuccess(view: ImageView) {
        view.setAlpha(0f)
        view.animate().alpha(1f).setDuration(300).start()
    }

    private fun toBitmap(imageBytes: ByteArray?): Bitmap? {
        return try {
            if (imageBytes == null)
                null
            else if (isDownscale) {
                val opt = BitmapFactory.Options()
                // Sample size 2 keeps every other pixel in each dimension, so an 800x600 image
                // decodes to 400x300 and uses a quarter of the memory.
                opt.inSampleSize = 2
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, opt)
            } else {
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            }
        } catch (e: OutOfMemoryError) {
            Log.e(tag, "Error when decode byte array to imageView:", e)
            null
        }

    }
}
