/*
 * Sets out the contract between the card-list screen and its presenter. The presenter reloads
 * cards and reacts to clicks on cards, non-financial cards and the two manual-input entries. It
 * then drives the view by giving it lists to show, a chosen result, the refresh state, message
 * dialogs or a linked-account picker.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser
import ru.garvefen.module.cards.fragments.LinkedAccountSelectDialog

interface CardsListContract
{
	interface View : FragmentCommonView
	{
		// isForSelect and style default to false and NORMAL, and overriding implementations
		// inherit these defaults.
		fun showCards(cards : List<Card>?,nonFinCards : List<NonFinancialCard>?,moneyStorageEntry : MoneyStorageEntry?,isForSelect : Boolean = false, style : StorageSelector.Style = StorageSelector.Style.NORMAL)
		fun returnResult(card : PaymentSourceItem)
		fun setRefreshEnable(isEnable : Boolean)
		fun showOkDialog(message : Int)
		fun showSelectAccountDialog(card:Card,moneyStorageEntry : MoneyStorageEntry?,listener :LinkedAccountSelectDialog.OnAccountSelectedListener? )
	}

	interface Presenter : CommonPresenter
	{
		fun updateCards()
		fun onCardClick(source : Card)
		fun onNonFinancialCardClick(source : NonFinancialCard)
		fun onNewExtCardClick()
		fun onNewOtherCardClick()
		// Returns null unless an implementation overrides it. The fragment reads this value again
		// each time showCards builds an adapter.
		fun getCardsAction() : CardListActionUser? = null
		fun getDefaultPaymentInstrument() : DefaultPaymentInstrument?
	}
}
