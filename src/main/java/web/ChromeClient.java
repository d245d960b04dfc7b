/*
 * WebChromeClient that answers a page's geolocation requests from the app's own location
 * permission state.
 */
package web;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class ChromeClient extends WebChromeClient {

    public interface Listener {
    }

    private final Context context;
    private Listener listener;

    public ChromeClient(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allows geolocation only when fine location is already granted to the app; the user is
        // never asked at this point.
        boolean granted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Passing false means the answer is not retained, so each later request is checked again
        // against the current permission.
        callback.invoke(origin, granted, false);
    }
}
