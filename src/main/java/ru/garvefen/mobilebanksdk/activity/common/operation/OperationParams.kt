/*
 * Holds shared string keys for operation parameters and a default target-account prefix as
 * compile-time constants.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation

object OperationParams {
    const val PARAM_KEY_PAYMENT_COMMENT = "Ground"
    const val PARAM_TARGET_ACCOUNT = "param_target_account"
    const val PARAM_TARGET_ID = "param_target_id"
    const val PARAM_FULL_NAME = "param_full_name"

    const val ALP_DEFAULT_PREFIX_TARGET_ACCOUNT = "00799999"

}
