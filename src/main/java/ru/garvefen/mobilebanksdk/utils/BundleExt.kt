package ru.garvefen.mobilebanksdk.utils

import android.os.Bundle
import java.io.Serializable

/**
 * If obj not null, set value to the key
 *
 * @return the same bundle
 */
fun Bundle.put(key: String, obj: Serializable?): Bundle {
    // A null obj leaves any existing value under the key unchanged.
    if (null != obj) {
        putSerializable(key, obj)
    }
    return this
}
