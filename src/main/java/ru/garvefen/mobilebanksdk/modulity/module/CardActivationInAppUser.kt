/*
 * Declares how in-app card activation is started from a caller-supplied Context.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import android.content.Context

interface CardActivationInAppUser {
    fun startActivation(from: Context)
}
