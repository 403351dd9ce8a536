package ru.garvefen.mobilebanksdk.activity.common.operation.execute

/**
 * Request code under which the 3-D Secure screen is started and its result matched.
 */
private const val REQUEST_CODE_3DS = 1
