/*
 * Handles push messages of type "transaction" and decides which screen opens when the user taps
 * one. If the push data carries a uid, the recent-transaction screen opens for that uid. Otherwise
 * the payments and transfers screen opens. This class supplies the channel parameters but leaves
 * the notification id null.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.content.Intent;

import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonNotificationReceiver;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;
import ru.garvefen.module.components.payment.activity.SimpleRecentTransactionActivity;

public class TransactionNotificationModule extends CommonNotificationReceiver {

    private static final String PUSH_TYPE = "transaction";
    private static final String UID_FIELD = "uid";

    private static final String CHANNEL_ID = "mb_transactions";

    @Override
    public void processNotification( PushMessage pushMessage ) {
        Map<String, String> data = pushMessage.getData();
        String type = data.get( "type" );
        // A missing or different type field ends handling here, and no screen is opened.
        if ( !getType().equals( type ) ) {
            return;
        }
        String uid = data.get( UID_FIELD );
        Intent intent;
        // For example, data {type: transaction, uid: 42} opens the recent-transaction screen with
        // extra "42". Data without a uid falls back to the payments and transfers screen.
        if ( uid != null ) {
            intent = new Intent( BaseBankApplication.getContext(), SimpleRecentTransactionActivity.class );
            intent.putExtra( "SimpleRecentTransactionActivity.EXTRA_RECENT_ID", uid );
            // Both branches add NEW_TASK because the start comes from the application context.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        } else {
            intent = new Intent( BaseBankApplication.getContext(), PaymentsAndTransfersActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        BaseBankApplication.getContext().startActivity( intent );
    }

    @Override
    public String getType() {
        return PUSH_TYPE;
    }

    @Override
    public Integer getNotificationId() {
        // Returns null rather than a fixed id, unlike the messages module.
        return null;
    }

    @Override
    public NotificationChannelParams getNotificationParams() {
        return new NotificationChannelParams( CHANNEL_ID, R.string.transaction_notifications_name, R.string.transaction_notifications_desc );
    }
}
