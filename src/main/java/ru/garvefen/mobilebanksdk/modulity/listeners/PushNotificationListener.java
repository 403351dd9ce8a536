/*
 * Two callbacks: one when a push message arrives from a sender, one to process it as a
 * notification.
 */
package ru.garvefen.mobilebanksdk.modulity.listeners;

public interface PushNotificationListener {
    boolean onPushReceived(String from, PushMessage message);
    void processNotification(PushMessage message);
}
