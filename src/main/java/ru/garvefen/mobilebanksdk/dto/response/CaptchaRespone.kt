package ru.garvefen.mobilebanksdk.dto.response

/**
 * The array reference is stored as given, so later changes to the caller's array show through.
 */
class CaptchaRespone(
    /**
     * Зависит от используемой капчи.
     */
    val image: ByteArray
)
