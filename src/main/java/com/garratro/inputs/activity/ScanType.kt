/*
 * Names the two scanner modes read from QrCaptureActivity's SCAN_TYPE extra.
 */
package com.garratro.inputs.activity

enum class ScanType(val type: String) {
    RAW("raw"),
    FILTERED("filtered")
}
