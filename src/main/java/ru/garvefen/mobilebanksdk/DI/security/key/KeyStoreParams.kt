/*
 * Passed to the key store implementations' generate and read; alias also names the entry that gets
 * deleted.
 */
package ru.garvefen.mobilebanksdk.DI.security.key

import java.util.Date

/**
 * Holds key generation parameters.
 */
interface KeyStoreParams {
    val alias: String
    val alghoritm: String
    val keySize: Int
    val startDate: Date
    val endDate: Date
}
