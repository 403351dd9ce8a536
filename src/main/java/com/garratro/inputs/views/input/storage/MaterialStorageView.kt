/*
 * Shows the storage picker with a material-styled layout by overriding how StorageView binds its
 * child view. StorageView calls bindView from its own init block, so this override runs before
 * this class's own properties are set. The inner picker notifies the presenter through its select
 * listener. Unlike the base class, this override registers no click handler on the outer view, and
 * it ignores hint URLs.
 */
package com.garratro.inputs.views.input.storage

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import androidx.annotation.StyleRes

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

open class MaterialStorageView(context: Context,
                               moneyStorageEntry: MoneyStorageEntry,
                               presenter: InputContract.Presenter<
                                       in StorageInputContract.StorageInputView<PaymentSourceItem>,
                                       PaymentSourceItem,
                                       Validator<PaymentSourceItem>,
                                       *>,
                               activityResultRequester: ActivityResultRequester,
                               permissionRequester: RequestPermissionRequester,
                               @StyleRes private val themeResId: Int)
    : StorageView(context, moneyStorageEntry, presenter, activityResultRequester, permissionRequester, themeResId) {


    /**
     * Uses only its parameters, because this class's fields are still unset at this point;
     * themeResId here refers to the parameter, which shadows the property.
     */
    override fun bindView(moneyStorageEntry: MoneyStorageEntry,
                          activityResultRequester: ActivityResultRequester,
                          permissionRequester: RequestPermissionRequester,
                          themeResId: Int,
                          presenter: InputContract.Presenter<
                                  in StorageInputContract.StorageInputView<PaymentSourceItem>,
                                  PaymentSourceItem,
                                  Validator<PaymentSourceItem>,
                                  *>) {
        LayoutInflater
            .from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_material_storage, this)
        // Assigns the lateinit storageView declared in StorageView, which every later value read,
        // progress call and style call relies on.
        storageView = findViewById(R.id.storage_view)
        this.storageView
            .init(activityResultRequester, permissionRequester, moneyStorageEntry)

        // Any selection in the inner picker makes the presenter re-read the value.
        this.storageView.setOnSelectListener { presenter.onValueChange() }
    }

    override fun setHintUrl(hintUrl: String) {

    }
}
