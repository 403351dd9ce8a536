package ru.garvefen.mobilebanksdk.flow

import com.garratro.android.pdk.flow.CommandData

/**
 * Данные для шага после входа: введенный пароль (пустой, если вход был без пароля).
 */
class PasswordViewStepCommandData(
    val password: String?
) : CommandData
