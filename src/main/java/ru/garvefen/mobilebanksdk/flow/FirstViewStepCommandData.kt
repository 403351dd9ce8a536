/*
 * Command data asking a first step to pick its entry module by priority.
 */
package ru.garvefen.mobilebanksdk.flow

import com.garratro.android.pdk.flow.CommandData
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser

class FirstViewStepCommandData(
    val priority: EnterUser.Priority
) : CommandData
