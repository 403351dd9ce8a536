/*
 * Combines the API, fragment-injector and activity modules into one Dagger module.
 */
package ru.garvefen.mobilebank.android.di

import dagger.Module

@Module(includes = [ApiModule::class, MainFragmentModule::class, MainActivityModule::class])
class MainModule {

}
