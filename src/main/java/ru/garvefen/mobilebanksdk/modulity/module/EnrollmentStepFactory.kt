/*
 * Maps an enrollment step, with optional preview fields, to the Fragment class that shows it, or
 * to null.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import androidx.fragment.app.Fragment
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep

interface EnrollmentStepFactory {

    fun createStep(enrollmentStep: EnrollmentStep, previewFields: Map<String, String>?): Class<out Fragment>?
}
