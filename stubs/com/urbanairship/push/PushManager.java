// Stands in for the Airship SDK's push manager. receive (a push arrives) and open (the user opens
// its notification) play the push service, which the app never calls.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

import java.util.UUID;

import n5.g_2;

public class PushManager {

    public interface PushListener {
        void onPushReceived(String id, String alert);
    }

    public interface NotificationListener {
        void onNotificationOpened(String id);
    }

    public interface TokenListener {
        void onPushTokenUpdated(String token);
    }

    public class Channels {
        public void d(g_2 channel) {
            manager.createNotificationChannel(
                    new NotificationChannel(channel.id, channel.name, channel.importance));
            channelId = channel.id;
        }
    }

    private final Context context;
    private final NotificationManager manager;
    private PushListener pushListener;
    private NotificationListener notificationListener;
    private TokenListener tokenListener;
    private boolean enabled;
    private String token;
    private String channelId;

    public PushManager(Context context) {
        this.context = context;
        manager = context.getSystemService(NotificationManager.class);
    }

    public void W(boolean enabled) {
        this.enabled = enabled;
        if (enabled && token == null) {
            // Makes up a random token on the first enable, whereas the SDK gets its token from the
            // push provider.
            token = UUID.randomUUID().toString();
            tokenListener.onPushTokenUpdated(token);
            UAirship.shared().l().register();
        }
    }

    public void s(PushListener listener) {
        pushListener = listener;
    }

    public void t(NotificationListener listener) {
        notificationListener = listener;
    }

    public void V(TokenListener listener) {
        tokenListener = listener;
    }

    public Channels B() {
        return new Channels();
    }

    public void receive(String id, String alert) {
        // Throws NullPointerException when no listener has been set here (the same holds for the
        // token and notification listeners), whereas the SDK treats listeners as optional.
        pushListener.onPushReceived(id, alert);
        if (enabled) {
            manager.notify(id, 0, new Notification.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_chat).setContentText(alert).build());
        }
    }

    public void open(String id) {
        notificationListener.onNotificationOpened(id);
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
