// Stands in for the Airship SDK: take-off runs the Autopilot that the manifest names. b(Context)
// would allow an early take-off, which this stand-in lacks.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class Autopilot {

    public static void automaticTakeOff(Application application) {
        try {
            String name = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.urbanairship.autopilot");
            Autopilot autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
            // Replaces the shared instance on every call, unlike the SDK, which skips take-off
            // when it is already flying.
            UAirship.shared = new UAirship(application);
            autopilot.onAirshipReady(UAirship.shared);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean b(Context context) {
        return true;
    }

    public void onAirshipReady(UAirship airship) {
    }
}
