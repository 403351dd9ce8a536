/*
 * Callback that receives the request code, result code and result intent of a finished activity.
 */
package com.garratro.android.pdk.presenter.interfaces

import android.content.Intent

interface ActivityResultReceiver {
    fun receive(requestCode: Int, resultCode: Int, data: Intent?)
}
