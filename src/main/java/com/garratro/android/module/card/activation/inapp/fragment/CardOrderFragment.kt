/*
 * Shows a swipe-to-refresh list of the user's cards, where each card's activation can be toggled,
 * and hands the screen's logic to a presenter. The presenter is rebuilt in onCreate from a
 * serializable creator that newInstance or putUnderForStart stores in the arguments, so one of
 * them must run before the fragment is created. The presenter drives the view through showCards,
 * progress and dialog calls. User toggles return to it through onCardActivationChange, and chosen
 * confirmation types through onConfirmTypeSelected.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garratro.android.module.card.activation.inapp.R
import com.garratro.android.module.card.activation.inapp.adapter.CardsOrderActivationAdapter
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import java.io.Serializable

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper

open class CardOrderFragment : CommonMBFragment(), CardOrderContract.View {

    private lateinit var refreshLayout: SwipeRefreshLayout
    protected lateinit var recycler: RecyclerView
    protected lateinit var presenter: CardOrderContract.Presenter
    /**
     * Null until the first showCards call, so getCardsOrder returns null until then.
     */
    private var adapter: CardsOrderActivationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the presenter exists by the time the refresh listener can
        // call it.
        attachPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recycler_swipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView(view)

        setTitle(R.string.cards_order_title)

        refreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    private fun bindView(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        recycler = view.findViewById(R.id.recycler)
    }

    private fun attachPresenter() {
        // The key must match the one written by putUnderForStart. If the arguments are missing or
        // hold no creator, the presenter stays unset and the fragment closes.
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            val creator = it.getSerializable("presenter_creator") as? PresenterCreator<CardOrderContract.Presenter, CardOrderContract.View>
            creator?.let { creator ->
                presenter = (creator.create(this)).apply {
                    acceptToLifecycle(this as CommonPresenter)
                }
                // Returns from attachPresenter itself, because let is inline, so the close call
                // below is skipped once a presenter has been made.
                return
            }
        }
        close()
    }

    override fun showCards(cards: List<Card>) {
        // Every call replaces the previous adapter, so each refresh rebuilds the whole list and
        // its listener.
        adapter = CardsOrderActivationAdapter(context, cards)
        adapter?.setOnCardActivationChangeListener({ card -> onCardActivationChange(card) })
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
    }

    override fun hideProgress() {
        super.hideProgress()
        // Also stops the swipe spinner that a pull-to-refresh started.
        refreshLayout.isRefreshing = false
    }

    protected open fun onCardActivationChange(card: Card) {
        // Marks the host activity's result as OK as soon as any toggle is made, before the
        // presenter's request finishes.
        activity?.setResult(Activity.RESULT_OK)
        presenter.onCardActivationChange(card)
    }

    override fun getCardsOrder(): Set<String>?
            = adapter?.getCardsOrder()

    override fun openSelectConfirmTypeDialog(confirmTypes: List<ConfirmRequestDescriptor.Type>, onCancel: Callback?) {
        // Chooses by how many confirmation types have a registered user. None sends null, exactly
        // one is picked without a dialog, and two or more show a dialog.
        val usedTypes = ModulesManagerHelper.findOpConfirmationUsers(confirmTypes)
        if (usedTypes.isEmpty()) {
            presenter.onConfirmTypeSelected(null)
        } else if (usedTypes.size == 1) {
            presenter.onConfirmTypeSelected(usedTypes[0].type)
        } else {
            fragmentManager?.let { fragmentManager ->
                val dialogFragment = SelectOperationConfirmationDialogFragment.newInstance(confirmTypes).apply {
                    setOnConfirmationTypeSelectListener { type -> presenter.onConfirmTypeSelected(type) }
                    show(fragmentManager, "select_confirmation")
                }
                // Cancelling the dialog only runs onCancel, and the presenter receives no
                // selection.
                dialogFragment.setOnCancelListener {
                    onCancel?.action()
                }
            }
        }
    }

    companion object {

        fun newInstance(creator: PresenterCreator<CardOrderContract.Presenter, CardOrderContract.View>): CardOrderFragment {
            val arguments = Bundle()
            putUnderForStart(arguments, creator)

            val fragment = CardOrderFragment()
            fragment.arguments = arguments

            return fragment
        }

        fun putUnderForStart(bundle: Bundle,
                             creator: PresenterCreator<CardOrderContract.Presenter, CardOrderContract.View>) {
            // The cast throws ClassCastException when the creator is not Serializable.
            bundle.putSerializable("presenter_creator", creator as Serializable)
        }
    }

}
