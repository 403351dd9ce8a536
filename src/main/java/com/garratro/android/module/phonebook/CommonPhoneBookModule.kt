package com.garratro.android.module.phonebook

import android.content.Context
import android.content.Intent
import com.garratro.android.module.phonebook.ui.phonebook.PhoneBookActivity
import com.garratro.android.module.phonebook.ui.phonebook.PhoneBookSimplePickPresenter
import ru.garvefen.mobilebanksdk.modulity.facilities.PhoneBookIntentFactory
import ru.garvefen.mobilebanksdk.modulity.module.IntentType
import ru.garvefen.mobilebanksdk.modulity.module.PhoneBookUser

/**
 * Opens the phone book for the phone inputs. Only the plain pick exists here: the FILTERED variant
 * has no presenter, so it gets no intent factory and its input shows no phone book.
 */
class CommonPhoneBookModule : PhoneBookUser {

    override fun intentFactory(type: IntentType): PhoneBookIntentFactory? {
        return when (type) {
            IntentType.SIMPLE -> SimplePickIntentFactory()
            IntentType.FILTERED -> null
        }
    }

    private class SimplePickIntentFactory : PhoneBookIntentFactory {
        override fun create(context: Context): Intent =
            PhoneBookActivity.getStarterIntent(context, PhoneBookSimplePickPresenter.Creator())
    }
}
