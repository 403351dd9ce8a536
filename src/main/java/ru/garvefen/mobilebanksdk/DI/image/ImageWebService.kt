/*
 * Builds request parameters for images and captchas and hands them to an image loader, which fills
 * an ImageView and reports the outcome through an Observable of Boolean. The loader is kept in a
 * mutable field and picked by the fake-mode setting. Every request goes through loaderGetter. It
 * swaps between the fake and web loaders whenever that setting has changed since the last request,
 * and gives both the same imageSetter.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.widget.ImageView

import ru.garvefen.mobilebanksdk.DI.ImageType
import ru.garvefen.mobilebanksdk.net.rest.MainApiPath
import ru.garvefen.mobilebanksdk.net.rest.parameters.ImageParameters
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper

import rx.Observable

class ImageWebService(private val imageSetter: ImageSetter = ImageSetter()) {

    private var loader: ImageLoader? = null
    private var lastIsFakeMode: Boolean = false

    //TODO нельзя исправить на переменную через by lazy - при смене режима надо перезагрузить
    private val loaderGetter: ImageLoader
        get() {
            // Either a missing loader or a fake-mode value that differs from the recorded one
            // forces a new loader. The value is stored so the next request compares against it.
            if (loader == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
                lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode()
                this.loader = when {
                    lastIsFakeMode -> FakeImageLoader(imageSetter)
                    else -> WebImageLoader(imageSetter)
                }
            }

            return this.loader!!
        }

    fun loadImage(view: ImageView, resId: String, resType: ImageType = ImageType.Image): Observable<Boolean> {
        val params = mapOf(
                ImageParameters.IMAGE_ID.parameterName to resId,
                ImageParameters.IMAGE_TYPE.parameterName to resType.type
        )

        return this.loaderGetter.loadAsync(view, MainApiPath.GET_IMAGE, params, resId)
    }

    fun loadImageByRef(view: ImageView, resRef: String?, resType: ImageType?): Observable<Boolean> {
        if (resRef != null && resType != null) {
            val params = mapOf(
                    ImageParameters.IMAGE_REF.parameterName to resRef,
                    ImageParameters.IMAGE_TYPE.parameterName to resType.type
            )

            return this.loaderGetter.loadAsync(view, MainApiPath.GET_IMAGE, params, resRef)
        }

        // A null ref or type returns a single false without consulting or creating a loader.
        return Observable.just(false)
    }

    fun loadCaptcha(view: ImageView, operationId: String): Observable<Boolean> {
        val params = mapOf(
                "operationId" to operationId
        )

        // Captchas use their own endpoint and a literal key, and omit the fourth argument
        // loadImage passes.
        return this.loaderGetter.loadAsync(view, MainApiPath.CAPTCHA_GENERATE, params)
    }
}
