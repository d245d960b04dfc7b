/*
 * Drives MainActivity under Robolectric through the splash screen, load errors, back navigation,
 * the notification prompt, token and opened-message delivery, the version check, permissions and
 * push display. The start helper stores a token before creating the activity. Events are then fed
 * in by hand, and idle drains the main looper so that posted work has run before each assert.
 */
package com.brirevio.rituals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirevio.churchs.R;
import com.brirevio.rituals.activities.MainActivity;
import com.brirevio.rituals.activities.NotificationActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import prefs.Preferences;
import prefs.VersionCheck;
import util.Permissions;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String URL = "http://localhost:8080/";
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final PushManager push = UAirship.shared().getPushManager();
    private WebView webView;
    private ShadowWebView web;

    /**
     * Stores the token before setupActivity creates, starts and resumes the activity, so the
     * activity sees that token from the beginning.
     */
    private MainActivity start(String token) {
        Preferences.setToken(token);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        webView = activity.findViewById(R.id.webView);
        web = shadowOf(webView);
        return activity;
    }

    private void idle() {
        // Runs everything queued on the paused main looper. Until then, posted callbacks and
        // dialog actions have not happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private void pageFinished() {
        // Calls the installed WebViewClient directly, because the shadow WebView only records
        // loads and never finishes a page by itself.
        web.getWebViewClient().onPageFinished(webView, URL);
        idle();
    }

    private void loadError() {
        web.getWebViewClient().onReceivedError(webView, -2, "host lookup", URL);
        idle();
        assertEquals("file:///android_asset/white.html", web.getLastLoadedUrl());
        assertEquals("Some network error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void startShowsTheSplashUntilThePageHasLoaded() {
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, app.getSystemService(NotificationManager.class)
                .getNotificationChannel("rituals").getImportance());
        View splash = start("null").findViewById(R.id.layout_splash);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, splash.getVisibility());
        pageFinished();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void loadErrorRetriesOrCloses() {
        MainActivity activity = start("null");
        loadError();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(URL, web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        loadError();
        // Cancelling the dialog finishes the activity, as the negative button does below, while
        // the positive button above reloaded the page and kept the activity open.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(activity.isFinishing());
        activity = start("null");
        loadError();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        MainActivity activity = start("null");
        // Back goes back through history while the WebView can go back, and finishes the activity
        // only once it cannot.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPromptDeclinedOrAccepted() {
        start("empty");
        // The "empty" token brings up the notification prompt, which is declined here.
        click(AlertDialog.BUTTON_NEGATIVE);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Restarting with whatever token is now stored shows no new dialog, so declining must have
        // stored something other than "empty".
        start(Preferences.getToken());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        start("empty");
        click(AlertDialog.BUTTON_POSITIVE);
        // Accepting enables push, and the resulting token reaches the page as a tokenUpdate
        // JavaScript call.
        assertTrue(web.getLastLoadedUrl().contains("'tokenUpdate',['" + Preferences.getToken() + "']"));
        MainActivity.onTokenRegistered("a'b\\");
        idle();
        // The token is escaped for a single-quoted JavaScript string, so a'b\ becomes a\'b\\, with
        // a backslash added before the quote and before the backslash.
        assertTrue(web.getLastLoadedUrl().contains("['a\\'b\\\\']"));
    }

    @Test
    public void updateEnablesPushAgain() {
        start("stored");
        // Startup has replaced the stored token, so push was enabled again and reported a new one.
        assertNotEquals("stored", Preferences.getToken());
        // This is false because the activity's startup already recorded the current versionCode; a
        // first call here would give true.
        assertFalse(VersionCheck.isNewVersion());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Raising the package's versionCode to 2 makes the next check report a new version.
        assertTrue(VersionCheck.isNewVersion());
    }

    @Test
    public void permissionsAreRequestedAndGeolocationFollowsThem() {
        ShadowActivity.PermissionsRequest request = shadowOf(start("null")).getLastRequestedPermission();
        assertEquals(9000, request.requestCode);
        assertArrayEquals(Permissions.getRequired(), request.requestedPermissions);
        // Each callback writes its own slot. Starting from the opposite of the expected values
        // makes the final assert fail if either invoke is missing.
        boolean[] granted = {true, false};
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt(URL, (o, allow, r) -> granted[0] = allow);
        shadowOf(app).grantPermissions(Permissions.getRequired());
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt(URL, (o, allow, r) -> granted[1] = allow);
        assertArrayEquals(new boolean[]{false, true}, granted);
    }

    @Test
    public void pushInForegroundShowsItsText() {
        start("null");
        push.receive("1", "Hello");
        // The push came in while MainActivity was in the foreground, so NotificationActivity was
        // started, and it is built here from that recorded intent.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
        activity.findViewById(R.id.button_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushIsPostedOnlyWhileEnabled() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        push.receive("1", "Hello");
        // While push is disabled the listener still runs, but nothing is posted.
        assertEquals(0, shadowOf(manager).size());
        push.W(true);
        push.receive("2", "Hello");
        assertEquals("rituals", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }

    @Test
    public void openedPushReachesThePageOnce() {
        push.open("m1");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        start("null");
        pageFinished();
        // Once the page has loaded, the stored id is sent to it as a user.message_opened call.
        assertTrue(web.getLastLoadedUrl().contains("'user.message_opened','m1'"));
        webView.loadUrl(URL);
        pageFinished();
        // A second load sends nothing more, so the opened message reaches the page only once.
        assertEquals(URL, web.getLastLoadedUrl());
    }
}
