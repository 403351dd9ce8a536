/*
 * Extensions that set FLAG_SECURE on a window when the application reports screenshot capture as
 * disabled. Each dialog variant passes its window to secureWindow and returns the dialog itself,
 * so the call can be chained.
 */
package com.garratro.android.pdk.flow.extensions

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.garratro.android.pdk.flow.modulity.ScreenshotCaptureEnabledProvider

/**
 * Контекст приложения должен реализовывать [ScreenshotCaptureEnabledProvider]; если снимки экрана
 * запрещены, окно помечается флагом FLAG_SECURE.
 */
fun Window.secureWindow() {
    // The cast throws ClassCastException if the application object does not implement the
    // provider.
    val app = context.applicationContext as ScreenshotCaptureEnabledProvider
    if (!app.isScreenShotCaptureEnabled) {
        setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}

/**
 * A dialog without a window is returned unchanged.
 */
fun Dialog.secureDialog() = also {
    this.window?.secureWindow()
}

fun AlertDialog.secureDialog() = also {
    this.window?.secureWindow()
}

fun android.app.AlertDialog.secureDialog() = also {
    this.window?.secureWindow()
}
