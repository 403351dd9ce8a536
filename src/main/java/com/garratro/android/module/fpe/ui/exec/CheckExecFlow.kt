/*
 * Shows CheckFragment for an operation, then turns a "completed" command into a success screen.
 * start reads an Arguments object from the bundle, picks a presenter creator by its runtime type
 * and stores the operation id in State. On completion it erases cached data keyed by that id,
 * formats the auth id and opens ResultActivity. Subclasses may override the fragment intent and
 * the result launch.
 */
package com.garratro.android.module.fpe.ui.exec

import android.os.Bundle
import com.garratro.android.module.fpe.R
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.StartableFlow
import com.garratro.android.pdk.flow.navagator.ActivityNavigatorIntent
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import com.garratro.outputs.dto.item.Output
import java.io.Serializable
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.activity.ResultPresenter
import ru.garvefen.mobilebanksdk.net.cache.Cache
import ru.garvefen.mobilebanksdk.utils.put

open class CheckExecFlow : StartableFlow(ID) {

    companion object {

        const val ID = "fpe.check_exec"

        /**
         * Key under which every companion builder stores its argument object and from which start
         * reads it back.
         */
        const val EXTRA_KEY_ARGUMENTS = "arg"

        fun createBundle(operationId: String, params: Map<String, String>, details: List<Output>): Bundle {
            val arg = Arguments(operationId, params, details)
            return Bundle().put(EXTRA_KEY_ARGUMENTS, arg)
        }

        fun createBundleForTemplate(operationId: String, uid: String, params: Map<String, String>, details: List<Output>): Bundle {
            val arg = TemplateArguments(operationId, uid, params, details)
            return Bundle().put(EXTRA_KEY_ARGUMENTS, arg)
        }

        fun createBundleForRecent(operationId: String, uid: String, params: Map<String, String>, details: List<Output>): Bundle {
            val arg = RecentArguments(operationId, uid, params, details)
            return Bundle().put(EXTRA_KEY_ARGUMENTS, arg)
        }

    }

    override fun start(bundle: Bundle) {
        // The unchecked cast throws ClassCastException if the key is missing or holds another
        // type, so the bundle has to come from a companion builder.
        val arguments = bundle.get(EXTRA_KEY_ARGUMENTS) as Arguments
        navigator.showFragment(createFragmentNavigatorIntent(arguments), State(arguments.operationId))
    }

    protected open fun createFragmentNavigatorIntent(args: Arguments): FragmentNavigatorIntent {
        // RecentArguments and TemplateArguments are sibling subclasses, so test order does not
        // change the result. Any other Arguments falls back to CheckPresenter without a uid.
        val creator = if (args is RecentArguments) {
            RecentCheckPresenter.Creator(args.operationId, args.uid, args.params, args.details)
        } else if (args is TemplateArguments) {
            TemplateCheckPresenter.Creator(args.operationId, args.uid, args.params, args.details)
        } else {
            CheckPresenter.Creator(args.operationId, args.params, args.details)
        }

        return FragmentNavigatorIntent(CheckFragment::class.java)
                .apply(CheckFragment.createBundle(creator))
    }

    /**
     * Command ids other than "completed" are ignored. The casts assume the sender passes
     * CompleteData and this flow's own State.
     */
    override fun execute(commandId: String, commandData: CommandData?, state: FlowState?) {
        if (commandId == "completed") {
            startResult(commandData as CompleteData, state as State)
        }
    }

    private fun startResult(data: CompleteData, state: State) {
        // Asks Cache for an eraser keyed by the operation id and calls erase only when one is
        // returned; a null result skips erasing.
        Cache.pollEraser(state.operationID)?.erase()
        val parameters = ResultActivity.Parameters.Builder()
                .setMessage(BaseBankApplication.getContext().getString(R.string.operation_success))
                .setDescription(formatAuthId(data.authid))
                .build()
        val params = ResultPresenter.OperationParams(
                data.recentOpId, data.recentOpType, data.fee, data.details,
                true
        )
        startCommandCompletedActivity(parameters, params)
    }


    /**
     * Open so subclasses can redirect the success result. By default it starts ResultActivity with
     * a success bundle and null as the third argument.
     */
    protected open fun startCommandCompletedActivity(
            parameters: ResultActivity.Parameters,
            operationParams: ResultPresenter.OperationParams
    ) {
        navigator.startActivity(
                ActivityNavigatorIntent(
                        ResultActivity::class.java,
                        ResultActivity.createSuccessBundle(parameters, operationParams, null)
                )
        )

    }

    private fun formatAuthId(authId: String?): String {
        // A null or empty auth id gives an empty description. Otherwise the id fills the authid_is
        // format string, for example "12345" replaces its placeholder.
        return if (authId.isNullOrEmpty()) ""
        else String.format(BaseBankApplication.getContext().getString(R.string.authid_is), authId)
    }

    /**
     * Serializable so it can travel inside a Bundle, and open so the recent and template variants
     * can add a uid.
     */
    open class Arguments(
            val operationId: String,
            val params: Map<String, String>,
            val details: List<Output>
    ) :
            Serializable

    class RecentArguments(
            operationId: String,
            val uid: String,
            params: Map<String, String>,
            details: List<Output>
    ) :
            Arguments(operationId, params, details)

    class TemplateArguments(
            operationId: String,
            val uid: String,
            params: Map<String, String>,
            details: List<Output>
    ) :
            Arguments(operationId, params, details)

    /**
     * Flow state that holds only the operation id, which startResult uses as the cache key.
     */
    private class State(val operationID: String) :
            FlowState

}
