/*
 * Image categories, each paired with its uppercase string code.
 */
package ru.garvefen.mobilebanksdk.DI

enum class ImageType(val type: String) {
    Image("IMAGE"),
    Banner("IMAGE_BANNER"),
    Plastic("IMAGE_PLASTIC"),
    Merchant("IMAGE_MERCHANT")
}
