/*
 * Scope annotation; a bare Kotlin Retention defaults to runtime.
 */
package ru.garvefen.mobilebanksdk.DI

import javax.inject.Scope

@Scope
@Retention
annotation class PerActivity
