/*
 * Tells whether the installed versionCode differs from the one seen on the previous call, and
 * stores the current code every time so that the next call compares against it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brirevio.rituals.Application;

public class VersionCheck {

    public static boolean isNewVersion() {
        Context context = Application.getContext();
        SharedPreferences preferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // The -1 default makes the first call report true. For example, with 1 stored and 2
            // installed this gives true, and the following call gives false.
            boolean isNew = preferences.getInt("version_code", -1) != versionCode;
            preferences.edit().putInt("version_code", versionCode).apply();
            return isNew;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
