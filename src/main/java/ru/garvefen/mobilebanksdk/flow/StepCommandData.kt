package ru.garvefen.mobilebanksdk.flow

import com.garratro.android.pdk.flow.CommandData
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep

/**
 * Данные, необходимые чтобы открыть фрагмент с введенные данные шага на регистрации.
 */
class StepCommandData(
    /**
     * Шаг.
     */
    val step: EnrollmentStep,
    /**
     * Преведенные значения.
     */
    val previewValues: Map<String, String>?
) : CommandData
