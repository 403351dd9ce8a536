/*
 * Shows a refreshable list of cards whose behaviour comes from a presenter chosen at construction.
 * Each factory stores a serializable presenter creator in the fragment arguments, and once the
 * view exists that creator builds the presenter with this fragment as its view. Pull-to-refresh
 * asks the presenter to reload, list clicks go to it by item kind, and the presenter answers
 * through the view methods. A chosen item goes to an attached listener, or else back to the host
 * activity as an extra before the activity closes.
 */
package ru.garvefen.module.cards.fragments.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.StorageSelector

import java.io.Serializable

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem
import ru.garvefen.mobilebanksdk.utils.put
import ru.garvefen.module.cards.R
import ru.garvefen.module.cards.adapters.CardsAdapter
import ru.garvefen.module.cards.fragments.LinkedAccountSelectDialog

open class CardsListFragment : CommonMBFragment(), CardsListContract.View
{
	protected lateinit var listView : ListView
	protected lateinit var emptyView : TextView
	protected lateinit var loadIndicator : View
	protected lateinit var refreshLayout : SwipeRefreshLayout
	protected lateinit var presenter : CardsListContract.Presenter
	// When set, returnResult gives the chosen item to this listener instead of finishing the
	// activity. The factories below never pass one, so it is only set from outside.
	var itemSelectionListener : PaymentSourceItemSelectionListener? = null

	companion object
	{

		@JvmStatic
		fun newDetailsInstance() : CardsListFragment
		{
			return newInstance(DetailsCardsListPresenter.Creator())
		}

		@JvmStatic
		fun newHistoryInstance() : CardsListFragment
		{
			return newInstance(HistoryCardsListPresenter.Creator())
		}

		@JvmStatic
		fun newPreDefinedListInstance(preDefinedMoneyStorages  : PreDefinedMoneyStorages<Card>, moneyStorageEntry : MoneyStorageEntry?) : CardsListFragment
		{
			return newInstance(PreDefinedCardsListPresenter.Creator(preDefinedMoneyStorages,moneyStorageEntry))
		}

		@JvmStatic
		fun newSelectInstance(moneyStorageEntry : MoneyStorageEntry?,isNotActiveAllowed : Boolean=false, style : StorageSelector.Style = StorageSelector.Style.NORMAL) : CardsListFragment
		{
			return newInstance(SelectCardsListPresenter.Creator(moneyStorageEntry,isNotActiveAllowed,style))
		}

		@JvmStatic
		fun newSelectLinkedAccInstance(moneyStorageEntry : MoneyStorageEntry?,isNotActiveAllowed : Boolean=false) : CardsListFragment
		{
			return newInstance(SelectLinkedAccCardsListPresenter.Creator(moneyStorageEntry,isNotActiveAllowed))
		}

		// The creator must be Serializable or the cast throws. Kept in the arguments, it is read
		// back by attachPresenter under the same "presenter_creator" key.
		private fun newInstance(creator : PresenterCreator<CardsListContract.Presenter,CardsListContract.View>, itemSelectionListener : PaymentSourceItemSelectionListener? = null) : CardsListFragment
		{
			val args = Bundle()
			args.putSerializable("presenter_creator", creator as Serializable)

			return CardsListFragment().apply {
				arguments = args
				this.itemSelectionListener = itemSelectionListener
			}
		}
	}

	override
	fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
	{
		return inflater.inflate(R.layout.list_layout, container, false)
	}

	override
	fun onViewCreated(view : View, savedInstanceState : Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		bindView(view)
		// bindView must run first, because view methods such as showCards and setRefreshEnable
		// touch lateinit views that throw if read before assignment.
		attachPresenter()

		refreshLayout.setOnRefreshListener(){
			presenter.updateCards()
		}

		listView.setOnItemClickListener { parent,clickedView,position,id ->
			val adapter = parent.adapter as CardsAdapter
			onItemClick(adapter.getItem(position))
		}
		emptyView.setText(R.string.list_no_cards)
		// With emptyView set, ListView shows this text whenever the adapter has no items.
		listView.emptyView = emptyView
	}

	// Subclasses may override this to use other ids, but all four lateinit view fields must be
	// assigned here.
	protected open fun bindView(view: View)
	{
		listView = view.findViewById(R.id.listview)
		emptyView = view.findViewById(R.id.empty_text)
		loadIndicator = view.findViewById(R.id.load_indicator)
		refreshLayout = view.findViewById(R.id.refresh_layout)
	}

	private fun attachPresenter()
	{
		val args = arguments
		// With no arguments, or no usable creator, the fragment closes itself and presenter stays
		// unassigned.
		if(args==null)
		{
			close()
			return
		}

		val creator : PresenterCreator<CardsListContract.Presenter,CardsListContract.View>?
			= args.getSerializable("presenter_creator") as? PresenterCreator<CardsListContract.Presenter,CardsListContract.View>

		if(creator==null)
		{
			close()
			return
		}

		// The presenter receives this fragment as its view, so it calls back through the View
		// methods below.
		presenter = creator.create(this)

		acceptToLifecycle(presenter)
	}

	private fun onItemClick(item : ListItem<Any>?)
	{
		if(item == null)
			return

		// 2354 and 2355 are the adapter's view types for the "new external card" and "new other card" items
		if(item.item is Card)
			presenter.onCardClick(item.item as Card)
		else if(item.item is NonFinancialCard)
			presenter.onNonFinancialCardClick(item.item as NonFinancialCard)
		else if(item.viewType==CardsAdapter.ITEM_TYPE_EXTERNAL_CARD_MANUAL_INPUT)
			presenter.onNewExtCardClick()
		else if(item.viewType==CardsAdapter.ITEM_TYPE_OTHER_CARD_MANUAL_INPUT)
			presenter.onNewOtherCardClick()
	}

	override
	fun showCards(cards : List<Card>?,nonFinCards : List<NonFinancialCard>?,moneyStorageEntry : MoneyStorageEntry?,isForSelect : Boolean, style : StorageSelector.Style)
	{
		// A new adapter is built and set on every call, so each reload replaces the whole list,
		// and the card actions are fetched from the presenter each time.
		val adapter = createAdapter(cards, nonFinCards, moneyStorageEntry, isForSelect, style,presenter.getCardsAction())
		listView.setAdapter(adapter)
	}

	// Override point for subclasses that need a different CardsAdapter set up from the same
	// inputs.
	protected open fun createAdapter(cards: List<Card>?, nonFinCards: List<NonFinancialCard>?, moneyStorageEntry: MoneyStorageEntry?, isForSelect: Boolean, style: StorageSelector.Style, actions: CardListActionUser?): CardsAdapter
	{
		return CardsAdapter(activity,cards,nonFinCards,isForSelect,style,moneyStorageEntry,actions)
	}

	override
	fun showOkDialog(message : Int)
	{
		DialogHelper.showOkDialog(context, -1, message, null)
	}

	override
	fun setRefreshEnable(isEnable : Boolean)
	{
		refreshLayout.isEnabled = isEnable
	}

	override
	fun returnResult(card: PaymentSourceItem)
	{
		// An attached listener takes precedence: the activity result is then never set and the
		// activity stays open.
		if(itemSelectionListener!=null)
		{
			itemSelectionListener!!.onSourceItemSelected(card)
			return
		}

		val intent = Intent()
		val bundle = Bundle()
		// The item is stored under PaymentSourceItemAbs.EXTRA_KEY, which the receiving activity
		// must use to read it. The cast throws if the item is not Serializable.
		bundle.put(PaymentSourceItemAbs.EXTRA_KEY, card as Serializable)
		intent.putExtras(bundle)
		setResult(Activity.RESULT_OK, intent)
		closeActivity()
	}

	override
	fun hideProgress() {
		super.hideProgress()
		// This also stops the swipe spinner, so a pull-to-refresh ends when the presenter hides
		// its progress.
		refreshLayout.isRefreshing = false
	}

	override
	fun showSelectAccountDialog(card : Card,moneyStorageEntry : MoneyStorageEntry?,listener :LinkedAccountSelectDialog.OnAccountSelectedListener? )
	{
		// The listener is attached before show. The dialog is added under the
		// "LINKED_ACCOUNTS_DIALOG" tag, and activity must be non-null here because of the !!.
		LinkedAccountSelectDialog.createNewInstance(card,moneyStorageEntry).apply{
			setOnAccountSelectedListener(listener)
		}.show(activity!!.supportFragmentManager,"LINKED_ACCOUNTS_DIALOG")

	}
}
