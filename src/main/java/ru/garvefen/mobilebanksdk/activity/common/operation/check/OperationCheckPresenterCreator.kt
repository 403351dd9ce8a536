/*
 * Factory type binding the check presenter contract to its view contract.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

interface OperationCheckPresenterCreator : PresenterCreator<OperationCheckContract.Presenter, OperationCheckContract.View>
