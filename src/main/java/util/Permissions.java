/*
 * Lists the runtime permissions requested: coarse and fine location plus posting notifications.
 */
package util;

import android.Manifest;

public class Permissions {

    /**
     * Builds a new array on each call, so a caller may change it freely.
     */
    public static String[] getRequired() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS
        };
    }
}
