/*
 * Declares the phone book screen's contract: the presenter takes search terms and clicked contact
 * URIs, and the view shows the contact list it is given.
 */
package com.garratro.android.module.phonebook.ui.phonebook

import android.net.Uri
import com.garratro.android.module.phonebook.dto.Contact
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView

interface PhoneBookContract {

    interface View : CommonView, ActivityResultRequester {
        fun displayContacts(contacts: List< Contact >)

    }

    interface Presenter : CommonPresenter {

        fun search(term: String)
        fun contactClick( uri: Uri )
    }

}
