/*
 * Hosts one PhonePaymentSourceItem in its editable COMPLEX style and returns it to the calling
 * activity when the select button is pressed. The item's view is built in onCreateView and added
 * to the layout's container. The button closes the screen only when the typed number passes
 * isValid. Before that, saveValues copies the number into the same item that travels in the result
 * intent.
 */
package com.garratro.android.module.phonebook.storage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garratro.android.module.phonebook.R
import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs

/**
 * The "phone number" page of the storage selector: a number field and a button that returns it.
 */
class PhoneNumberSelectFragment : CommonMBFragment() {

    private val item = PhonePaymentSourceItem()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_phone_number_select, container, false)
        val itemView = item.getView(context, StorageSelector.Style.COMPLEX, this, this)
        view.findViewById<ViewGroup>(R.id.container_phone_number).addView(itemView)
        view.findViewById<View>(R.id.button_select_phone_number).setOnClickListener {
            // An empty field keeps the screen open and returns nothing.
            if (item.isValid(itemView)) {
                item.saveValues(itemView)
                val intent = Intent()
                intent.putExtra(PaymentSourceItemAbs.EXTRA_KEY, item)
                setResult(Activity.RESULT_OK, intent)
                closeActivity()
            }
        }
        return view
    }
}
