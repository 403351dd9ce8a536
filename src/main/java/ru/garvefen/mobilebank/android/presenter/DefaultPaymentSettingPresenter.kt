/*
 * Drives the default payment setting screen. It declares which storage kinds the selector may
 * offer, and when the user picks a source it sends that source to the server as the new default
 * instrument. On success the instrument is stored in SessionHolder and shown as the default on the
 * view. Server-reported failures and thrown errors both go to the view's error handler. The
 * progress indicator is shown before the request and hidden when the request terminates.
 */
package ru.garvefen.mobilebank.android.presenter

import com.garratro.android.pdk.presenter.dto.CommonResponse
import com.garratro.android.pdk.presenter.interfaces.BasePresenter
import com.garratro.inputs.dto.StorageSelectorTypes
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingContract
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.net.WebService
import rx.functions.Action1
import java.util.LinkedList
import javax.inject.Inject

/**
 * Basic presenter for default payment setting selection
 */
open class DefaultPaymentSettingPresenter @Inject
/**
 * Dagger injects WebService through this constructor, and DefaultPaymentSettingPresenterModule
 * relies on it to bind the presenter.
 */
constructor(private val api: WebService) : BasePresenter<DefaultPaymentSettingContract.View>(), DefaultPaymentSettingContract.Presenter {

    override fun createMoneyStorage(): MoneyStorageEntry {
        val builder = MoneyStorageEntry.Builder()
        builder.setCardsAllowed(true)
        builder.setWalletsAllowed(true)
        builder.setAccountsAllowed(true)
        return builder.create()
    }

    override fun createRequiredSources(): LinkedList<StorageSelectorTypes> {
        val list = LinkedList<StorageSelectorTypes>()
        list.add(StorageSelectorTypes.ACCOUNT)
        list.add(StorageSelectorTypes.CARD)
        list.add(StorageSelectorTypes.LINKED_ACCOUNT)
        list.add(StorageSelectorTypes.WALLET)
        return list
    }

    override fun onSourceItemSelected(source: PaymentSourceItem) {
        view.showProgress(null)

        // A null sourceID is sent as an empty string instead of being rejected.
        val instrument = DefaultPaymentInstrument(source.sourceType, source.sourceID ?: "")

        // Progress is hidden on both completion and error, so neither path leaves it showing.
        val observable = api.changePaymentDefaultInstrumentRequest(instrument)
                .doOnTerminate { view.hideProgress() }

        val subscription = observable.subscribe(
                Action1<CommonResponse> {
                    if (!it.isSuccess) {
                        view.errorHandler.handle(it)
                    } else {
                        SessionHolder.getInstance().accept(instrument)

                        view.switchDefaultInstrument(instrument)
                    }
                },
                Action1<Throwable> { view.errorHandler.handle(it) }
        )
        addSubscription(subscription)
    }


}
