/*
 * Handles incoming push messages. It reads the notification title and, when the message has no
 * data map yet, builds one from the raw bundle, keeping only string values whose keys are not
 * messaging metadata.
 */
package com.weldevel.liveL;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;
import android.support.v4.util.ArrayMap;

public class FCMService extends FirebaseMessagingService {
    //gets fired when new FCM message is received
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        title = remoteMessage.getNotification().getTitle();
        // The map is built only when data is absent, so an existing map is reused as it is.
        if (remoteMessage.data == null) {
            Bundle bundle = remoteMessage.bundle;
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String strValue = (String) value;
                    // Keys with a google. or gcm. prefix and the from, message_type and
                    // collapse_key entries are transport details, so they are skipped; e.g.
                    // {title=Hi, from=123} becomes {title=Hi}.
                    if (!key.startsWith("google.")
                            && !key.startsWith("gcm.")
                            && !key.equals("from")
                            && !key.equals("message_type")
                            && !key.equals("collapse_key")) {
                        data.put(key, strValue);
                    }
                }
            }
            remoteMessage.data = data;
        }

        remoteMessage.data.size();
        remoteMessage.getNotification();
    }


    @Override
    public void onNewToken(String token){

    }
}
