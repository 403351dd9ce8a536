/*
 * Names the creator type that builds an operation execution presenter for a view.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.execute

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

interface OperationExecutePresenterCreator :
    PresenterCreator<OperationExecuteContract.Presenter, OperationExecuteContract.View>
