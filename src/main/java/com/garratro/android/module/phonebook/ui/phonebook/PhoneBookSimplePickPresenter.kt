/*
 * Phone book presenter for a plain pick, where no number ever counts as checked; its nested
 * Creator builds one for a view.
 */
package com.garratro.android.module.phonebook.ui.phonebook

internal class PhoneBookSimplePickPresenter( view: PhoneBookContract.View ) : BasePhoneBookPresenter( view ) {

    override fun isNumberChecked(number: String): Boolean {
        return false
    }

    class Creator : PhoneBookPresenterCreator {

        override fun create(view: PhoneBookContract.View): PhoneBookContract.Presenter =
            PhoneBookSimplePickPresenter(view)
    }
}
