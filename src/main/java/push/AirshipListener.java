/*
 * Routes Airship push events into the app. An alert that arrives while MainActivity is in the
 * foreground opens NotificationActivity with the alert text. An opened notification's id is saved
 * through Preferences, a new push token goes to MainActivity, and a created channel id is only
 * logged.
 */
package push;

import android.content.Context;
import android.content.Intent;

import com.brirevio.rituals.activities.MainActivity;
import com.brirevio.rituals.activities.NotificationActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import prefs.Preferences;
import util.Logger;

public class AirshipListener implements PushManager.PushListener, PushManager.NotificationListener,
        PushManager.TokenListener, UAirship.Channel.Listener {

    @Override
    public void onPushReceived(String id, String alert) {
        if (MainActivity.isForeground()) {
            Context context = UAirship.getApplicationContext();
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            context.startActivity(new Intent(context, NotificationActivity.class)
                    .putExtra("message", alert).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onNotificationOpened(String id) {
        Preferences.setOpenedMessage(id);
    }

    @Override
    public void onPushTokenUpdated(String token) {
        MainActivity.onTokenRegistered(token);
    }

    @Override
    public void onChannelCreated(String channelId) {
        Logger.log("channel id: " + channelId);
    }
}
