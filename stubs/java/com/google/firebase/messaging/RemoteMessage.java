// Stand-in for firebase-messaging 17's RemoteMessage (Firebase is not served here): the message extras, the data map
// built from them (the callers build it themselves, as an inlined getData() does), and the notification part, present
// when the extras carry the notification flag gcm.n.e=1.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        if (notification == null && "1".equals(bundle.getString("gcm.n.e"))) {
            notification = new Notification(bundle.getString("gcm.n.title"));
        }
        return notification;
    }

    /**
     * Only the title is kept; the real notification also exposes body, icon and other fields.
     */
    public static class Notification {
        private final String title;

        Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
