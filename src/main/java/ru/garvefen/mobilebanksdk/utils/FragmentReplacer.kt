/*
 * Contract for replacing the current fragment, with optional back-stack saving and a
 * duplicate-check flag.
 */
package ru.garvefen.mobilebanksdk.utils

import androidx.fragment.app.Fragment

interface FragmentReplacer {

    fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean)
    fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean, isCheckDuplicates: Boolean)
}
