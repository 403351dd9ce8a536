/*
 * Supplies a PhoneBookIntentFactory for an IntentType, or null.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import ru.garvefen.mobilebanksdk.modulity.facilities.PhoneBookIntentFactory

interface PhoneBookUser {
    fun intentFactory(type: IntentType): PhoneBookIntentFactory?

}
