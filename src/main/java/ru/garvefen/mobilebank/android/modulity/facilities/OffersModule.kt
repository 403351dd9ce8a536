/*
 * Handles offer pushes in the same way as the news module, with its own channel id, strings,
 * notification id 21 and the "offer" type. When the push's "type" entry matches,
 * processNotification launches OffersActivity from the application context.
 */
package ru.garvefen.mobilebank.android.modulity.facilities

import android.content.Intent

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.activity.info.OffersActivity
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonNotificationReceiver
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams

class OffersModule : CommonNotificationReceiver() {

    private val PUSH_TYPE = "offer"
    private val NOTIFICATION_ID = 21
    private val CHANNEL_ID = "mb_offers"

    override fun getNotificationParams() =
            NotificationChannelParams(CHANNEL_ID, R.string.offers_notifications_name, R.string.offers_notifications_desc)

    override fun getNotificationId() = NOTIFICATION_ID

    override fun getType() = PUSH_TYPE

    /**
     * A push with no "type" entry or a different type returns before any intent is built.
     */
    override fun processNotification(message: PushMessage) {
        // Only pushes of this module's type open the offers screen
        if (type != message.data["type"] ?: return)
            return
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context and not from an activity.
        Intent(BaseBankApplication.getContext(), OffersActivity::class.java).also { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseBankApplication.getContext().startActivity(intent)
        }
    }

}
