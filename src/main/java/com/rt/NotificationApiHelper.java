/*
 * Wraps the creation of a notification channel and of a Notification.Builder tied to a channel id
 * in static calls; the two prepare methods have empty bodies and run before each creation.
 */
package com.rt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

final public class NotificationApiHelper {
    static public Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    static public void prepareChannelApi() {
    }

    static public NotificationChannel createChannel(String channelId, CharSequence chanelName, int importance) {
        return new NotificationChannel(channelId, chanelName, importance);
    }

    static public void prepareBuilderApi() {
    }
}
