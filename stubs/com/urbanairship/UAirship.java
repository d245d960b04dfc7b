// Stands in for the Airship SDK: the SDK once taken off, with its push manager and the device's
// channel on the push service.
package com.urbanairship;

import android.content.Context;

import com.urbanairship.push.PushManager;

import java.util.UUID;

public class UAirship {

    public static class Channel {

        public interface Listener {
            void onChannelCreated(String channelId);
        }

        private Listener listener;

        public void w(Listener listener) {
            this.listener = listener;
        }

        public void register() {
            listener.onChannelCreated(UUID.randomUUID().toString());
        }
    }

    static UAirship shared;
    private final Context context;
    private final Channel channel = new Channel();
    private final PushManager pushManager;

    UAirship(Context context) {
        this.context = context;
        pushManager = new PushManager(context);
    }

    public static UAirship shared() {
        // Gives null before take-off, unlike the SDK, which throws IllegalStateException when
        // take-off was never called.
        return shared;
    }

    public static Context getApplicationContext() {
        return shared.context;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Channel l() {
        return channel;
    }
}
