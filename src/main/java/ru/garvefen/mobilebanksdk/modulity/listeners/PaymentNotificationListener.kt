/*
 * Shows push messages of type "charge" by starting PushPaymentActivity with the payment PID, and
 * supplies the channel parameters, notification id and text for CommonNotificationReceiver.
 * processNotification checks the type before it builds the intent. getMessage prefers the message
 * body and otherwise builds the text from string resources.
 */
package ru.garvefen.mobilebanksdk.modulity.listeners

import android.content.Intent
import android.text.TextUtils
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.PushPaymentActivity
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonNotificationReceiver
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams

abstract class PaymentNotificationListener : CommonNotificationReceiver() {
    private val PUSH_TYPE = "charge"
    private val CHANNEL_ID = "mb_push_payments"

    override fun getNotificationId(): Int? {
        return null
    }

    override fun getNotificationParams(): NotificationChannelParams {
        return NotificationChannelParams(CHANNEL_ID, "Payments", "Payments")
    }

    override fun getType(): String {
        return PUSH_TYPE
    }

    override fun processNotification(message: PushMessage) {
        val data = message.data
        val type = data["type"]
        val pid = data["EXTRA_PAYMENTS_PID"]
        // Messages of any other type are ignored, and so are messages with no "type" key, which
        // give null.
        if (getType() != type) {
            return
        }

        val intent = Intent(BaseBankApplication.getContext(), PushPaymentActivity::class.java)
        // The activity is started from the application context rather than from an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; a missing PID is passed on as a null extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("EXTRA_PAYMENTS_PID", pid)
        BaseBankApplication.getContext().startActivity(intent)
    }

    override fun getMessage(data: Map<String, String>): String? {
        // When "body" is missing or empty, the text falls back: with discountExpiryDays such as
        // "3", that value is formatted into the discount template; otherwise the default fines
        // text is used.
        var message = data["body"] ?: ""
        if (message.isEmpty()) {
            val appContext = BaseBankApplication.getContext()
            message = if (!TextUtils.isEmpty(data["discountExpiryDays"])) {
                val template = appContext.getString(R.string.push_discount_expiry_days)
                String.format(template, data["discountExpiryDays"])
            } else if (TextUtils.isEmpty(message)) {
                appContext.getString(R.string.push_default_fines_message)
            } else message
        }
        return message
    }
}
