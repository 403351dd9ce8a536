package com.garratro.android.pdk.flow.navagator

/**
 * Implementations may ignore calls they cannot serve, as ContextNavigator does.
 */
interface Navigator {

    /**
     * Переход к активности.
     */
    fun startActivity(intent: ActivityNavigatorIntent)

    /**
     * Переход к активности с результатом.
     */
    fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int)

    /**
     * Переход к фрагменту.
     */
    fun showFragment(intent: FragmentNavigatorIntent)

    /**
     * Использовать для закрытия активити/возврата к фрагменту.
     */
    fun closeCurrent()
}
