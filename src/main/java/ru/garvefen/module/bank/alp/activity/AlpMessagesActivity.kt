/*
 * Drops incoming messages already stored for the logged-in user before handing the rest to the
 * base MessagesActivity.
 */
package ru.garvefen.module.bank.alp.activity

import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity
import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord
import ru.garvefen.mobilebanksdk.dto.item.Message

class AlpMessagesActivity : MessagesActivity() {

    override fun updateMessageRecords(responseMessages: MutableList<Message>?) {
        // A null or empty response skips the base call entirely.
        if (!responseMessages.isNullOrEmpty()) {
            val messagesInfo =
                MessageRecord.find(MessageRecord::class.java, "owner = ?", sessionHolder.login)
            // Pass on only the messages not yet stored for the current user
            val messages = ArrayList<Message>()
            // distinct removes repeats within the response by Message equality. Stored records are
            // then matched by sender, text, timestamp and title.
            responseMessages.distinct().forEach { message ->
                if (messagesInfo.firstOrNull {
                        it.sender == message.sender
                                && it.text == message.text
                                && it.timestamp == message.timestamp
                                && it.title == message.title
                    } == null) {
                    messages.add(message)
                }
            }
            // Still called when every message was filtered out, and then it passes an empty list.
            super.updateMessageRecords(messages)
        }
    }

}
