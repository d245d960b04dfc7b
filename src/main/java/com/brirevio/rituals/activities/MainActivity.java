/*
 * Hosts a WebView that loads the configured page, keeps a splash and progress bar up until the
 * page reports ready, and forwards push events into the page as jQuery triggers. The WebView is
 * held in a static field so static helpers called from other classes can inject JavaScript, and a
 * static flag records whether the activity is started. Preferences carry the push token in three
 * states: "empty" means never asked, "null" means declined, anything else is a stored token. On
 * create, views are bound, the WebView is configured, consent is asked or push re-enabled, runtime
 * permissions are requested, then the page loads.
 */
package com.brirevio.rituals.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brirevio.churchs.R;
import com.brirevio.rituals.Application;
import com.urbanairship.UAirship;

import base.BaseActivity;

import prefs.Preferences;
import prefs.VersionCheck;

import util.Logger;
import util.Permissions;

import web.ChromeClient;
import web.JsBridge;
import web.WebClient;

public class MainActivity extends BaseActivity {

    /**
     * True only between onStart and onStop; other code reads it through isForeground.
     */
    private static boolean foreground;
    /**
     * Static so the static loaders can reach it; set in initViews and cleared in onDestroy.
     */
    private static WebView webView;
    private ProgressBar progressBar;
    private View splashLayout;
    private ChromeClient chromeClient;
    private WebClient webViewClient;

    /**
     * WebClient callbacks: ready reveals the page, a load error blanks it and offers retry or
     * exit, and a finished load delivers any pending opened message.
     */
    private final WebClient.Listener webViewClientListener = new WebClient.Listener() {

        private void onRetry(DialogInterface di, int which) {
            webView.loadUrl(getString(R.string.web_page_url));
        }

        private void onExit(DialogInterface di, int which) {
            finish();
        }

        private void onCancel(DialogInterface di) {
            MainActivity.this.finish();
        }


        @Override
        public void onPageReady() {
            showWebView();
        }

        @Override
        public void onLoadError(int errorCode, String description, String failingUrl) {
            // Swaps in a bundled local page while the dialog is shown; Retry reloads the
            // configured URL from scratch.
            loadUrlOnUiThread("file:///android_asset/white.html");
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage("Some network error!")
                    .setPositiveButton("Retry", (d, w) -> onRetry(d, w))
                    .setNegativeButton("Exit", (d, w) -> onExit(d, w))
                    .setOnCancelListener(d -> onCancel(d))
                    .show();
        }

        @Override
        public void onPageLoaded() {
            String message = Preferences.getOpenedMessage();
            // "empty" is the no-pending-message marker; resetting after delivery means each stored
            // message reaches the page once, e.g. stored "42" triggers user.message_opened with
            // '42' and then becomes "empty".
            if (!message.equals("empty")) {
                notifyMessageOpened(message);
                Preferences.setOpenedMessage("empty");
            }
        }
    };

    private void enablePush() {
        Logger.log("enabling push messages");
        UAirship.shared().getPushManager().W(true);
    }

    private final ChromeClient.Listener chromeClientListener = new ChromeClient.Listener() {
    };

    private void showWebView() {
        splashLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Storing "null" stops askNotificationPermission from showing the dialog again and from
     * re-enabling push on new versions.
     */
    private static void denyNotifications(DialogInterface di, int which) {
        Preferences.setToken("null");
    }

    private void allowNotifications(DialogInterface di, int which) {
        enablePush();
    }

    public static void notifyMessageOpened(String messageId) {
        // The id is escaped because it lands inside a single-quoted JS string, e.g. it's becomes
        // 'it\'s'.
        loadUrlOnUiThread("javascript: $(document).trigger('user.message_opened','" + escapeJs(messageId) + "')");
    }

    public static void onTokenRegistered(String token) {
        // Uses the application context because this static method has no activity of its own, then
        // hands the token to the page's tokenUpdate handler as a one-element array.
        Preferences.init(Application.getContext());
        Preferences.setToken(token);
        Log.i("qqq", "registered token");
        loadUrlOnUiThread("javascript: $(document).triggerHandler('tokenUpdate',['" + escapeJs(token) + "'])");
    }

    // Keeps a value inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; a\'b becomes a\\\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Shows the consent dialog only while the token is still "empty"; it cannot be dismissed
     * without choosing.
     */
    private void askNotificationPermission() {
        String currentToken = Preferences.getToken();
        if (currentToken.equals("empty")) {
            new AlertDialog.Builder(this)
                    .setMessage("Would like to send you notifications?")
                    .setNegativeButton("Don't Allow", (d, w) -> denyNotifications(d, w))
                    .setPositiveButton("Yes", (d, w) -> allowNotifications(d, w))
                    .setCancelable(false)
                    .show();
        } else {
            // "null" marks a declined prompt
            if (!currentToken.equals("null") && VersionCheck.isNewVersion()) {
                Logger.log("new version and has enabled receiving");
                // After an app update, push is switched on again for anyone who holds a token
                // rather than a decline marker.
                enablePush();
            }
        }
    }

    public static void loadUrlOnUiThread(final String url) {
        // webView is set only while an activity lives, so URLs requested otherwise are dropped.
        if (webView == null) return;
        // post runs the load on the WebView's UI thread, so callers on any thread may use this.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may be destroyed between posting and running.
                if (webView != null) webView.loadUrl(url);
            }
        });
    }

    /**
     * Must run before configureWebView, which dereferences webView and both clients created here.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        splashLayout = findViewById(R.id.layout_splash);
        webViewClient = new WebClient(this);
        webViewClient.setListener(webViewClientListener);
        chromeClient = new ChromeClient(this);
        chromeClient.setListener(chromeClientListener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to the page's JavaScript under the global name "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only closes the activity when there is nothing
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must precede askNotificationPermission and the token log, which read stored values.
        Preferences.init(this);

        initViews();

        configureWebView();


        askNotificationPermission();

        requestPermissions(Permissions.getRequired(), 9000);

        Logger.log("current token: " + Preferences.getToken());

        webView.loadUrl(getString(R.string.web_page_url));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // Clears the static field only if it still points at this activity's view, so a WebView
        // set by a newer instance is kept.
        if (webView == findViewById(R.id.webView)) webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }
}
