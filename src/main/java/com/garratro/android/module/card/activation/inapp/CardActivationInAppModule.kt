/*
 * Implements CardActivationInAppUser by opening CardActivationInAppActivity from the given context
 * whenever activation is requested.
 */
package com.garratro.android.module.card.activation.inapp

import android.content.Context
import com.garratro.android.module.card.activation.inapp.activity.CardActivationInAppActivity
import ru.garvefen.mobilebanksdk.modulity.module.CardActivationInAppUser

class CardActivationInAppModule : CardActivationInAppUser {
    override fun startActivation(context: Context) {
        CardActivationInAppActivity.start(context)
    }
}
