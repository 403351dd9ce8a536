/*
 * Base push listener in which each subclass claims one message type. onPushReceived logs the data,
 * infers a missing type, and if the type equals getType() it builds an intent to
 * PushStarterActivity that carries the message. It then shows a notification built from the
 * subclass's channel parameters, the message body, the sound and the notification id. It returns
 * true only when it shows the notification.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.PushStarterActivity;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushNotificationListener;
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams;
import ru.garvefen.mobilebanksdk.utils.NotificationUtils;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

abstract public class CommonNotificationReceiver implements PushNotificationListener {

    public final static String TYPE_ARG = "type";
    final protected String TITLE_ARG = "title";
    final protected String BODY_ARG = "body";
    final protected String SOUND_ARG = "sound";

    abstract public String getType();

    abstract public NotificationChannelParams getNotificationParams();

    abstract public Integer getNotificationId();

    @Override
    public boolean onPushReceived(String senderId, PushMessage message) {
        Map<String, String> data = message.getData();
        logPushData(data);

        String type = data.get(TYPE_ARG);
        // A blank type is inferred: a "pid" key gives "payment", otherwise "message". For example,
        // data {pid=7} with no type becomes "payment" and is written back into the map.
        if (StringUtils.isBlank(type)) {
            type = (data.get("pid") == null) ? "message" : "payment";
            data.put(TYPE_ARG, type);
        }

        // getType() must not return null, because equals is called on it.
        if (getType().equals(type)) {

            Intent intent = new Intent(BaseBankApplication.getContext(), PushStarterActivity.class);
            // With NO_HISTORY the started activity is not kept in the back stack, and with
            // SINGLE_TOP an instance already on top is reused instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_PUSH_MESSAGE_4234256", message);
            intent.putExtra("EXTRA_PAYMENTS_PUSH", "EXTRA_PAYMENTS_PUSH");

            // Goes through the overridable getMessage, so subclasses can build the body from other
            // keys.
            final String body = getMessage(data);
            String sound = data.get(SOUND_ARG);

            // Starts from the subclass channel parameters; getNotificationId() decides which
            // notification id is used for display.
            final NotificationUtils.NotificationParams params = new NotificationUtils.NotificationParams(getNotificationParams());
            params.setMessage(body)
                    .setSound(sound)
                    .setIntent(intent)
                    .setNotificationID(getNotificationId());

            NotificationUtils.showNotification(BaseBankApplication.getContext(), params);

            return true;
        }

        return false;
    }


    /**
     * Writes every key and value at debug level under a fixed tag.
     */
    protected void logPushData(Map<String, String> data){
        for(String key : data.keySet()){
            Log.d("CommonNotificationRcvr", key +" = "+ data.get(key));
        }
    }


    protected String getMessage(Map<String, String> data) {
        return data.get(BODY_ARG);
    }

    protected String getTitle(Map<String, String> data) {
        return data.get(TITLE_ARG);
    }

}
