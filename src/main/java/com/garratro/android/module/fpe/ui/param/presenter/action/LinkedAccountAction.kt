package com.garratro.android.module.fpe.ui.param.presenter.action

import com.garratro.android.module.fpe.net.dto.item.ActionType
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.MoneyHolderPresenter
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.views.input.storage.StorageInputContract
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.net.WebService

/**
 * Обработчик который позволяет из карты получить привязанные к ней счета
 *
 * @param parent - презентер хранящий информацию о карте-источнике
 * @param consumer - презентер, которому требуется обновить список счетов
 */
class LinkedAccountAction(private val parent: MoneyHolderPresenter, private val consumer: MoneyHolderPresenter)
    : Action {

    init {
        // The listener is only registered here, so accounts are requested on later parent changes,
        // not at construction.
        parent.addOnValueChangeListener(object : ParamInput.OnValueChangeListener {
            override fun onChange(parameterInput: ParamInput) {
                onParentChange()
            }
        })
    }

    /**
     * Дейтвие выполнемое при изменении источника
     *
     */
    private fun onParentChange() {
            // Accounts are requested only for a valid card source. Any other source puts the
            // consumer into the waiting state.
            if(parent.isValid() && parent.selectedSourceItem().sourceType == OperationSourceType.CARD){
                consumer.showProgress()
                // The request is tied to the consumer's subscription, and progress is hidden on
                // both success and error.
                consumer.subscription.add(WebService.getLinkedAccounts(parent.selectedSourceItem().sourceID)
                        .doOnTerminate { consumer.hideProgress() }
                        .subscribe({
                            // The consumer's view must implement StorageInputView, otherwise this
                            // cast throws.
                            val view = consumer.parameterView as StorageInputContract.StorageInputView
                            view.updateStorage(PreDefinedMoneyStorages.createForAccounts(it!!))
                        }, { consumer.errorHandler.handle(it) }))
            }else {
                // цель для перевода не будет запрошена, состояние будет ввода будет "ожидание"
                consumer.initWaitActionState()
            }
    }

    /**
     * @return - true, если источник установлен и это карта
     */
    override fun isValid(): Boolean = parent.isValid()
            && parent.selectedSourceItem().sourceType == OperationSourceType.CARD

    /**
     * @param consumer - презентер, которому требуется обновить список счетов
     */
    class Creator(private val consumer: MoneyHolderPresenter) : Action.Creator {
        val ACTION_TYPE = ActionType.LINKED_ACCOUNT

        override fun create(actionType: ActionType, parent: ParamInput): Action? {
            // Returns null unless the type matches and the parent is a MoneyHolderPresenter.
            return if(actionType == ACTION_TYPE && parent is MoneyHolderPresenter){
                LinkedAccountAction(parent, consumer)
            }else{
                null
            }
        }

    }
}
