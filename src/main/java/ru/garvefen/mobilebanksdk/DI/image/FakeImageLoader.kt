/*
 * Image loader that ignores the requested path and parameters and always returns one bundled
 * drawable, ic_block_black_24dp, re-encoded as JPEG.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.ByteArrayOutputStream
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.net.rest.ApiPath

class FakeImageLoader(imageSetter: ImageSetter) : ImageLoader(imageSetter) {
    override fun load(method: ApiPath, params: Map<String, String>): ByteArray {
        val icon: Drawable? = BaseBankApplication.getContext().getDrawable(R.drawable.ic_block_black_24dp)
        val bitmap = (icon as BitmapDrawable).bitmap
        val stream = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG quality; the bytes then pass through ImageLoader's cache
        // and ImageSetter like any other load.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }
}
