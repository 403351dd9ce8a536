/*
 * Abstract Dagger module that declares no bindings or providers.
 */
package ru.garvefen.mobilebanksdk.DI.components

import dagger.Module

@Module
abstract class ActivityModule
