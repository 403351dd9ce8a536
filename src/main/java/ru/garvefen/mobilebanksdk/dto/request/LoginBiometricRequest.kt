/*
 * Holds eight lateinit string fields that are assigned one by one after the no-argument
 * constructor runs.
 */
package ru.garvefen.mobilebanksdk.dto.request

class LoginBiometricRequest {
    /**
     * Reading any of these fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var login: String
    lateinit var sbr: String
    lateinit var sce: String
    lateinit var sn: String
    lateinit var ss: String
    lateinit var devkeyAlgorithmHash: String
    lateinit var deviceId: String
    lateinit var sbl: String

}
