/*
 * Type for factories that build a phone book presenter bound to a view.
 */
package com.garratro.android.module.phonebook.ui.phonebook

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

interface PhoneBookPresenterCreator: PresenterCreator<PhoneBookContract.Presenter, PhoneBookContract.View>
