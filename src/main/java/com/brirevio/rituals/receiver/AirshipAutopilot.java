/*
 * Supplies Airship's autopilot hooks: once Airship is ready, it registers one AirshipListener with
 * the push manager and another Airship component, and passes the push manager an object built from
 * two string resources and default notification importance.
 */
package com.brirevio.rituals.receiver;

import android.app.NotificationManager;
import android.content.Context;

import com.brirevio.churchs.R;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import n5.g_2;

import push.AirshipListener;

public class AirshipAutopilot extends Autopilot {

    @Override
    public boolean b(Context context) {
        return false;
    }

    @Override
    public void onAirshipReady(UAirship airship) {
        // The same listener instance is passed to all four registrations below.
        AirshipListener airshipListener = new AirshipListener();
        PushManager pushManager = airship.getPushManager();
        pushManager.s(airshipListener);
        pushManager.t(airshipListener);
        pushManager.V(airshipListener);
        pushManager.B().d(createNotificationChannel());
        airship.l().w(airshipListener);
    }

    private g_2 createNotificationChannel() {
        // Both strings are read from resources through Airship's application context, so no
        // activity is needed.
        return new g_2(
                UAirship.getApplicationContext().getString(R.string.notification_channel_id),
                UAirship.getApplicationContext().getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }
}
