/*
 * Copies a Firebase RemoteMessage's data map into a HashMap so that the push payload can be
 * serialized.
 */
package ru.garvefen.mobilebanksdk.modulity.listeners

import com.google.firebase.messaging.RemoteMessage
import java.io.Serializable

/**
 * Клас для хранения сериализованного пуш-уведомления.
 */

class PushMessage(message: RemoteMessage) : Serializable {

    val data: Map<String, String> = HashMap(message.data)
}
