/*
 * Wraps one OutputViewFactory and forwards every create call to it. newInstance picks the first
 * module whose factoryName equals the given name. It falls back to SimpleOutputFactory when
 * nothing matches; a null name never matches, because every factoryName is non-null.
 */
package com.garratro.outputs

import android.content.Context
import android.view.View
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.modulity.ModulesManager

class OutputFactory constructor(private val outputFactory: OutputViewFactory) {
    companion object {
        @JvmStatic
        fun newInstance(
            factoryName: String?,
            format: CurrencyFormat
        ): OutputFactory = ModulesManager.getModules(OutputViewFactoryUser::class.java)
            .firstOrNull { it.factoryName == factoryName }
            ?.getFactory(format)
            ?.let(::OutputFactory) ?: OutputFactory(SimpleOutputFactory(format))
    }

    /**
     * The callback defaults to null for callers that render no timers.
     */
    fun create(context: Context, output: Output?, timerOutputElapsedCallback: Callback? = null): View? = outputFactory.create(context, output, timerOutputElapsedCallback)
}
