/*
 * Shared base for card-list presenters. It passes on the session's default payment instrument only
 * when that instrument is a card or an external card.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import com.garratro.inputs.dto.OperationSourceType

import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser

abstract class BaseCardsListPresenter : CommonPresenterAbs(), CardsListContract.Presenter {
	override fun getDefaultPaymentInstrument() : DefaultPaymentInstrument?
	{
		val dpi = SessionHolder.getInstance().defaultPaymentInstrument
		// A null instrument fails both checks through the safe call, so the result is null.
		return if(dpi?.type==OperationSourceType.CARD || dpi?.type==OperationSourceType.EXTERNAL_CARD )
			dpi
		else null
	}

	/**
	 * This calls the contract's default body, which returns null.
	 */
	override fun getCardsAction() : CardListActionUser? = super<CardsListContract.Presenter>.getCardsAction()
}
