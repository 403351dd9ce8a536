/*
 * Chooses which PhoneBookIntentFactory PhoneBookUser.intentFactory returns: SIMPLE or FILTERED.
 */
package ru.garvefen.mobilebanksdk.modulity.module

enum class IntentType {
    SIMPLE,
    FILTERED
}
