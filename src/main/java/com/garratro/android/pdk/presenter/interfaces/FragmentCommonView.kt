/*
 * View that can also replace fragments, close its activity and clear the back stack.
 */
package com.garratro.android.pdk.presenter.interfaces

interface FragmentCommonView : CommonView, FragmentReplacer {
    fun closeActivity()
    fun clearBackStack()
}
