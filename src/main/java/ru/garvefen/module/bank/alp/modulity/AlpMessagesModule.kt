/*
 * Reacts to push messages by opening the messages activity, but only for messages whose data
 * carries this module's type.
 */
package ru.garvefen.module.bank.alp.modulity

import android.content.Intent
import ru.garvefen.mobilebank.android.modulity.facilities.MessagesModule
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage
import ru.garvefen.module.bank.alp.activity.AlpMessagesActivity

class AlpMessagesModule : MessagesModule() {

    override fun processNotification(message: PushMessage) {
        // Any message whose "type" data entry differs from the module's type is dropped with no
        // side effects.
        if (type != message.data["type"]) {
            return
        }
        val intent = Intent(BaseBankApplication.getContext(), AlpMessagesActivity::class.java)
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseBankApplication.getContext().startActivity(intent)
    }
}
