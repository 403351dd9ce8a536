/*
 * Picks the presenter creator for the check screen from the flow's argument type and passes it to
 * AlpCheckFragment. Recent and template arguments carry a uid and get their own creators.
 */
package ru.garvefen.module.bank.alp.flow

import com.garratro.android.module.fpe.ui.exec.CheckExecFlow
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckFragment
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckPresenter
import ru.garvefen.module.bank.alp.fragment.recent.AlpRecentCheckPresenter
import ru.garvefen.module.bank.alp.fragment.template.AlpTemplateCheckPresenter

class AlpCheckExecFlow : CheckExecFlow() {

    override fun createFragmentNavigatorIntent(args: Arguments): FragmentNavigatorIntent {
        // Any argument that is neither RecentArguments nor TemplateArguments falls to the plain
        // creator, which gets no uid.
        val creator = when (args) {
            is RecentArguments -> AlpRecentCheckPresenter.Creator(args.operationId, args.uid, args.params, args.details)
            is TemplateArguments -> AlpTemplateCheckPresenter.Creator(args.operationId, args.uid, args.params, args.details)
            else -> AlpCheckPresenter.Creator(args.operationId, args.params, args.details)
        }
        // The creator travels inside the bundle from createBundle, so the fragment can build its
        // presenter from the bundle.
        return FragmentNavigatorIntent(AlpCheckFragment::class.java).apply(AlpCheckFragment.createBundle(creator))
    }
}
