/*
 * Describes a fragment to show: its class, optional arguments, and two flags read by showFragment.
 * The flags control whether the change is recorded in the back stack and, together with that,
 * whether a fragment of the current class is skipped. Both flags default to true, and each apply
 * sets its fields and returns this for chaining.
 */
package com.garratro.android.pdk.flow.navagator

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentNavigatorIntent(var clazz: Class<out Fragment>,
                              /**
                               * Добавить переход в бэкстек (с возможностью возврата)
                               */
                              var isSaveToBackStackHistory: Boolean = true,
                              /**
                               * Вместе с isSaveToBackStackHistory: не показывать фрагмент,
                               * если текущий фрагмент того же класса
                               */
                              var isCheckDuplicates: Boolean = true,
                              var bundle: Bundle? = null) {
    /**
     * The flags are set together because isCheckDuplicates only has an effect when
     * isSaveToBackStackHistory is true.
     */
    fun apply(isSaveToBackStackHistory: Boolean,
              isCheckDuplicates: Boolean): FragmentNavigatorIntent {
        this.isSaveToBackStackHistory = isSaveToBackStackHistory
        this.isCheckDuplicates = isCheckDuplicates
        return this
    }

    fun apply(bundle: Bundle): FragmentNavigatorIntent {
        this.bundle = bundle
        return this
    }
}
