/*
 * Keeps the running application as a static context and, on creation, initializes preferences
 * before starting Airship through autopilot.
 */
package com.brirevio.rituals;

import android.content.Context;

import com.urbanairship.Autopilot;

import prefs.Preferences;

public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Preferences.init(getContext());
        Autopilot.automaticTakeOff(this);
    }

    public static Context getContext() {
        return instance;
    }

}
