/*
 * Alp View and Presenter contracts, extending the shared check contracts with no additions.
 */
package ru.garvefen.module.bank.alp.fragment.check

import com.garratro.android.module.fpe.ui.exec.CheckContract

interface AlpCheckContract {

    interface View : CheckContract.View

    interface Presenter : CheckContract.Presenter
}
