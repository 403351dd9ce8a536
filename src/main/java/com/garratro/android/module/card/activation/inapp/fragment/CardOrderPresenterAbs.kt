/*
 * Loads the user's cards and hands them to the card-order view. On view creation it shows a
 * progress indicator and subscribes to the cards request. Success goes to showCards and errors go
 * to the view's error handler. Refresh drops the cached CardsResponse before requesting again.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription
import rx.Observable

abstract class CardOrderPresenterAbs(private val view: CardOrderContract.View) : CommonPresenterAbs(),CardOrderContract.Presenter{

    override fun onViewCreated() {
        super.onViewCreated()
        // view.close() is the progress callback, passed before the request starts.
        view.showProgress { view.close() }
        requestCards()
    }

    protected fun requestCards(){
        val observable = WebService.getCardsRequest()
        requestCards(observable)
    }
    /**
     * Same as requestCards(), but passes a cache expiration time to WebService.
     */
    protected fun requestCards(cacheExpirationTime: Long) {
        val observable = WebService.getCardsRequest(cacheExpirationTime)
        requestCards(observable)
    }

    /**
     * doOnTerminate fires on both success and error, so the progress from onViewCreated is hidden
     * either way.
     */
    private fun requestCards(observable: Observable<CardsResponse>) {
        addSubscription(
            observable
                .doOnTerminate { view.hideProgress() }
                .subscribe({ response -> view.showCards(response.cards) }
                ) { throwable -> view.errorHandler.handle(throwable) })
    }

    override fun onRefresh() {
        WebService.removeDataFromCache(CardsResponse::class.java)
        requestCards()
    }
}
