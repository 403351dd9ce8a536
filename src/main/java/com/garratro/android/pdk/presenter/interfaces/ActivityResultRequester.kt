/*
 * Starts an activity for a result that goes to the given receiver; the request code is 3 when
 * omitted.
 */
package com.garratro.android.pdk.presenter.interfaces

import android.content.Intent

interface ActivityResultRequester {
    fun startActivityForResult(receiver: ActivityResultReceiver, intent: Intent, requestCode: Int = 3)
}
