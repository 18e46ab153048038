package com.weldevel.liveL;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.core.CKa;
import app.core.uf;

public class FCMService extends FirebaseMessagingService {
    //gets fired when new FCM message is received
    @Override
    public void a(CKa remoteMessage) {
        String title;
        title = remoteMessage.b().a;
        if (remoteMessage.b == null) {
            Bundle bundle = remoteMessage.a;
            uf<String, String> data = new uf<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String strValue = (String) value;
                    if (!key.startsWith("google.")
                            && !key.startsWith("gcm.")
                            && !key.equals("from")
                            && !key.equals("message_type")
                            && !key.equals("collapse_key")) {
                        data.put(key, strValue);
                    }
                }
            }
            remoteMessage.b = data;
        }

        remoteMessage.b.size();
        remoteMessage.b();
    }


    @Override
    public void b(String token){

    }
}
