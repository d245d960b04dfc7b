/*
 * Forwards WebView load events to a single Listener. A finished page calls onPageReady and then
 * onPageLoaded, in that order, and a failed load passes its error code, description and URL
 * through.
 */
package web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClient extends WebViewClient {

    public interface Listener {
        void onPageReady();

        void onLoadError(int errorCode, String description, String failingUrl);

        void onPageLoaded();
    }

    private Listener listener;

    public WebClient(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A listener must be set before any page finishes or fails, otherwise these calls throw
        // NullPointerException.
        listener.onPageReady();
        listener.onPageLoaded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onLoadError(errorCode, description, failingUrl);
    }
}
