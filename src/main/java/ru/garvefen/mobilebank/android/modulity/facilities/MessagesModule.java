/*
 * Handles push messages whose data type is "message". On receipt it raises a stored unread-message
 * counter and broadcasts that the count changed. When the user opens the notification it launches
 * the messages screen. The base receiver decides whether notifications are enabled, and this class
 * only adds the counter step after that result. It also tells the base receiver which channel and
 * fixed notification id to use.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.content.Intent;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonNotificationReceiver;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams;

public class MessagesModule extends CommonNotificationReceiver {

    private static final String PUSH_TYPE = "message";

    private static final String CHANNEL_ID = "mb_messages";
    private static final int NOTIFICATION_ID = 19;

    @Override
    public void processNotification( PushMessage pushMessage ) {
        String type = pushMessage.getData().get( "type" );
        // Pushes of any other type are ignored, and so is a push with no type, since equals on the
        // constant with null is false.
        if ( !getType().equals( type ) ) {
            return;
        }
        Intent intent = new Intent( BaseBankApplication.getContext(), MessagesActivity.class );
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        BaseBankApplication.getContext().startActivity( intent );
    }

    @Override
    public boolean onPushReceived( String title, PushMessage pushMessage ) {
        // The counter and the broadcast run only when the base class returns true. For example, a
        // stored count of 4 is saved as 5, and listeners for the update action are then notified.
        boolean notificationsEnabled = super.onPushReceived( title, pushMessage );
        if ( notificationsEnabled ) {
            int count = SharedPreferencesHelper.getMessagesCount();
            SharedPreferencesHelper.setMessagesCount( ++count );
            Intent intent = new Intent( "android.intent.action.MESSAGES_COUNT_UPDATED_INTENT" );
            BaseBankApplication.getContext().sendBroadcast( intent );
        }
        return notificationsEnabled;
    }

    @Override
    public String getType() {
        return PUSH_TYPE;
    }

    @Override
    public NotificationChannelParams getNotificationParams() {
        return new NotificationChannelParams( CHANNEL_ID, R.string.messages_notifications_name, R.string.messages_notifications_desc );
    }

    @Override
    public Integer getNotificationId() {
        // The same fixed id is returned for every message notification.
        return NOTIFICATION_ID;
    }
}
