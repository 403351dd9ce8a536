/*
 * Qualifier annotation marking injected values bound under AppContext.
 */
package ru.garvefen.mobilebanksdk.DI

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppContext
