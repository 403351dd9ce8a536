/*
 * Presents a money amount input whose currency handling is delegated to an FPECurrencyAdapter
 * built from the same parameter. Related inputs arrive through makeRelations, where the two
 * connectors sort money-holder presenters into the adapter's ordinary or linked-account source and
 * target fields. The value is held as a Money in the view and stored as two strings, amount and
 * currency, in the values map.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.content.Context

import com.garratro.android.module.fpe.net.dto.item.param.AmountParam
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.paramconnection.LinkedSourceAndTargetParamInputConsumer
import com.garratro.android.module.fpe.ui.param.paramconnection.ParamInputLinkedSourceAndTargetConnector
import com.garratro.android.module.fpe.ui.param.paramconnection.ParamInputSourceAndTargetConnector
import com.garratro.android.module.fpe.ui.param.paramconnection.SourceAndTargetParamInputConsumer
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target
import com.garratro.android.module.fpe.utils.FPECurrencyAdapter
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.outputs.Money

import java.math.BigDecimal

open class AmountPresenter(val param : AmountParam) :
    CommonPresenter<MoneyInputContract.View, Money, Validator<in Money>, AmountParam.Amount>(param, null, null),
    SourceAndTargetParamInputConsumer,
    LinkedSourceAndTargetParamInputConsumer {

    /**
     * The view is given this object in attache, and the four setters below change it in place, so
     * the view and the setters work on the same adapter.
     */
    private val adapter = FPECurrencyAdapter(param)

    override fun attache(view: MoneyInputContract.View, context: Context) {
        super.attache(view, context)
        view.setAdapter(adapter)
        // The selection list is passed to the view only in SELECT mode.
        if (param.settings.mode == AmountParam.InputMode.SELECT) {
            view.setSelectableAmount(param.selectionList)
        }

    }


    /**
     * Replaces the base implementation without calling it, so no Action is looked up for this
     * presenter. Both connectors run on every input, and for each money-holder presenter only one
     * of them acts, depending on whether its parent action is LINKED_ACCOUNT.
     */
    override fun makeRelations(param: ParamInput) {
        ParamInputSourceAndTargetConnector.connect(param, this)
        ParamInputLinkedSourceAndTargetConnector.connect(param, this)
    }


    override fun setValue(value: AmountParam.Amount?) : AmountPresenter {
        // A null preset leaves the current view value untouched.
        if (value != null) {
            parameterView.value = Money(value.amount, value.currency)
        }
        return this
    }

    override fun accept(validator: Validator<in Money>) : AmountPresenter {
        validators.add(validator)
        return this
    }

    override fun getValues(): Map<String, String> {
        // Returns an empty map while the view holds no money. Otherwise it returns the sum and the
        // currency code under the keys named in the settings.
        val values = parameterView.value ?: return emptyMap()
        return mapOf(
            param.settings.amountKey to values.sum.toString(),
            param.settings.currencyKey to values.currencyCode
        )
    }

    override fun setValues(storedValues: Map<String, String>) {
        // Restores only when both keys are present. A malformed amount string makes the BigDecimal
        // constructor throw NumberFormatException, which is not caught here.
        if (storedValues.containsKey(param.settings.amountKey) && storedValues.containsKey(param.settings.currencyKey)) {
            setValue(
                AmountParam.Amount(
                    BigDecimal(storedValues.getValue(param.settings.amountKey)), storedValues.getValue(param.settings.currencyKey)
                )
            )
        }
    }

    override fun setSource(source: Source) {
        adapter.source = source
    }

    override fun setTarget(target: Target) {
        adapter.target = target
    }

    override fun setLinkedSource(source: Source) {
        adapter.linkedAccountSource = source
    }

    override fun setLinkedTarget(target: Target) {
        adapter.linkedAccountTarget = target
    }
}
