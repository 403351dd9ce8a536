/*
 * Empty Dagger module included by MainModule; it declares no bindings.
 */
package ru.garvefen.mobilebank.android.di

import dagger.Module

@Module
abstract class MainActivityModule {
}
