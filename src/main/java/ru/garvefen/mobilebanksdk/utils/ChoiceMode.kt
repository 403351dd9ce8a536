/*
 * Source-only annotation grouping three integer constants for single, multiple or no selection.
 */
package ru.garvefen.mobilebanksdk.utils

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ChoiceMode {

    companion object {
        const val CHOICE_MODE_SINGLE = 0

        const val CHOICE_MODE_MULTIPLE = 1

        const val CHOICE_MODE_NONE = 2
    }
}
