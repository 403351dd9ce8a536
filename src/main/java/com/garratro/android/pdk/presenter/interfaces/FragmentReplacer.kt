/*
 * Swaps in a fragment, optionally saving it to back-stack history and optionally checking for
 * duplicates.
 */
package com.garratro.android.pdk.presenter.interfaces

import androidx.fragment.app.Fragment

interface FragmentReplacer {
    fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean)
    fun replace(fragment: Fragment, isSaveToBackStackHistory: Boolean, isCheckDuplicates: Boolean)
}
