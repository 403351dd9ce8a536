/*
 * Alp check presenter that adds only the Alp contract to CheckPresenter. Its Creator keeps the
 * constructor data.
 */
package ru.garvefen.module.bank.alp.fragment.check

import com.garratro.android.module.fpe.ui.exec.CheckPresenter
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.dto.item.Output

open class AlpCheckPresenter(
    view: AlpCheckContract.View,
    operationId: String,
    params: Map<String, String>,
    details: List<Output>
) : CheckPresenter(view, operationId, params, details), AlpCheckContract.Presenter {

    /**
     * Holds the operation data until the fragment supplies its view. Unlike the recent and
     * template creators, it takes no uid.
     */
    class Creator(
        private val operationId: String,
        private val params: Map<String, String>,
        private val details: List<Output>
    ) : PresenterCreator<CheckPresenter, AlpCheckContract.View> {
        override fun create(view: AlpCheckContract.View): CheckPresenter
            = AlpCheckPresenter(view, operationId, params, details)
    }
}
