/*
 * Exercises MainActivity under Robolectric after a real sign-in against the GameServer. Setup
 * signs in, builds MainActivity, keeps its WebView and toolbar, and runs queued main-looper work.
 * The tests check the authenticated first page and drawer header, drawer and options menu actions,
 * and the notification toggle against the server. They also check WebView page states, the back
 * and menu keys, and the JavaScript share bridge. assertLoggedOut and hasHit are checks shared by
 * several tests.
 */
package com.obdatia.activity;

import static com.obdatia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.obdatia.R;
import com.obdatia.TestSupport;
import com.obdatia.application.ObdatiaApplication;
import com.obdatia.gcm.NotificationHelper;
import com.obdatia.model.DAO;
import com.obdatia.utility.MCrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GameServer server;
    private MainActivity activity;
    private WebView webView;
    private Toolbar toolbar;

    @Before
    public void signInAndStart() throws Exception {
        server = new GameServer().start();
        // signIn leaves the token and player fields in DAO, which MainActivity reads during setup
        // and the assertions read back.
        TestSupport.signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Runs the main-looper tasks queued while MainActivity was set up, before any test
        // inspects views or trackers.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startLoadsAuthenticatedPageShowsPlayerAndInterstitialAndResendsToken() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The first page is MobileAuthentication followed by 96 lowercase hex digits. That is 48
        // encrypted bytes, or three AES blocks, so the stored token must be 33 to 48 UTF-8 bytes
        // long.
        assertTrue(url, url.matches("https://game-portal\\.example/MobileAuthentication/[0-9a-f]{96}"));
        // Encrypting the stored token again must give the same hex, because the key, IV and zero
        // padding are fixed and CBC with them is deterministic.
        assertEquals(url.substring(url.lastIndexOf('/') + 1), MCrypt.bytesToHex(new MCrypt().encrypt(DAO.getToken(activity))));
        assertEquals(activity.getString(R.string.menu_team), toolbar.getTitle());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header must show the signed-in player's name and team in upper case.
        assertEquals("TEST PLAYER", ((TextView) header.findViewById(R.id.drawer_username)).getText().toString());
        assertEquals("ACE TEAM", ((TextView) header.findViewById(R.id.drawer_fanta_team_name)).getText().toString());

        // the AdMob interstitial loads and opens
        for (ObdatiaApplication.TrackerName name : ObdatiaApplication.getInstance().getTrackerIDs())
            assertTrue(hasHit(ObdatiaApplication.getInstance().getTracker(name), "&cd", "BannerClicked"));

        // SaveDeviceID.php is posted in the background after start, so the test waits for it. It
        // then checks that the device id sent is this install's notification token.
        waitFor(() -> server.lastRequest("SaveDeviceID.php") != null);
        assertEquals(NotificationHelper.getNotificationToken(activity), server.lastRequest("SaveDeviceID.php").get("device_id"));
    }

    @Test
    public void drawerItemsLoadTheirSectionsOrLeave() {
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // The three arrays are matched by index: each drawer item, the page path it loads and the
        // toolbar title it sets.
        int[] items = {R.id.nav_team, R.id.nav_market, R.id.nav_leagues, R.id.nav_calendar, R.id.nav_rule};
        String[] pages = {"myteam", "market", "leagues", "calendar", "rules"};
        int[] titles = {R.string.menu_team, R.string.menu_market, R.string.menu_leagues, R.string.menu_calendar, R.string.menu_rules};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // The expected URL keeps the double slash between the language and the page, exactly
            // as the activity builds it.
            assertEquals("http://service.example/it//" + pages[i], shadowOf(webView).getLastLoadedUrl());
            assertEquals(activity.getString(titles[i]), toolbar.getTitle());
            assertTrue(menu.findItem(items[i]).isChecked());
        }

        menu.performIdentifierAction(R.id.nav_ecommerce, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The shop item leaves the app: it starts a view intent on an authenticated service URL
        // instead of loading the WebView.
        assertTrue(intent.getDataString().startsWith("http://service.example/MobileAuthentication/"));
        menu.performIdentifierAction(R.id.nav_blog, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Logging out from the drawer and from the options menu must end the same way, which
        // assertLoggedOut checks.
        menu.performIdentifierAction(R.id.nav_logout, 0);
        assertLoggedOut();
    }

    @Test
    public void optionsMenuRefreshesAndLogsOut() {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh must reload the current page exactly once rather than load a new URL.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(activity).clickMenuItem(R.id.logout);
        assertLoggedOut();
    }

    @Test
    public void notificationToggleChangesStatusBothWays() {
        Menu menu = toolbar.getMenu();
        // Only the action matching the current state is visible: with notifications on, the menu
        // offers to turn them off.
        assertTrue(menu.findItem(R.id.notification_off).isVisible());

        shadowOf(activity).clickMenuItem(R.id.notification_off);
        // The status changes only after ChangeNotificationSettings.php answers, so the test waits
        // on the stored flag, then checks that "0" was sent and that the visible items swapped.
        waitFor(() -> !DAO.isNotificationEnabled(activity));
        assertEquals("0", server.lastRequest("ChangeNotificationSettings.php").get("notification_enabled"));
        assertTrue(menu.findItem(R.id.notification_on).isVisible());
        assertFalse(menu.findItem(R.id.notification_off).isVisible());

        shadowOf(activity).clickMenuItem(R.id.notification_on);
        waitFor(() -> DAO.isNotificationEnabled(activity));
        assertTrue(menu.findItem(R.id.notification_off).isVisible());
    }

    @Test
    public void notificationToggleRefusedOrFailedChangesNothing() {
        // The server refuses the token "expired", so the app must show the unregistration failure
        // toast and keep notifications on.
        DAO.setToken(activity, "expired");
        shadowOf(activity).clickMenuItem(R.id.notification_off);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.dialog_unregistration_ko), ShadowToast.getTextOfLatestToast());
        assertTrue(DAO.isNotificationEnabled(activity));

        ShadowToast.reset();
        // With the server down the request fails; a toast still shows, and both the stored status
        // and the visible menu item stay unchanged.
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.notification_off);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(DAO.isNotificationEnabled(activity));
        assertTrue(toolbar.getMenu().findItem(R.id.notification_off).isVisible());
    }

    @Test
    public void pageStatesShowProgressPageOrError() {
        // The test calls the WebViewClient's callbacks itself, in the order a real page load
        // would.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Keeps the current ad view so the test can later see that a page start replaced it.
        View ad = banner.getChildAt(0);

        client.onPageStarted(webView, "http://service.example/it//market", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(activity.getString(R.string.menu_market), toolbar.getTitle());
        // A page start must put a new view in the banner and send a page-view hit named after the
        // URL path, "/market", to every tracker.
        assertNotSame(ad, banner.getChildAt(0));
        for (ObdatiaApplication.TrackerName name : ObdatiaApplication.getInstance().getTrackerIDs())
            assertTrue(hasHit(ObdatiaApplication.getInstance().getTracker(name), "&cd", "/market"));

        client.onPageFinished(webView, "http://service.example/it//market");
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_error).getVisibility());

        // Builds a WebResourceRequest through a dynamic proxy whose handler answers false to each
        // call made on it.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        // The error shows only at the next onPageFinished, which must hide the WebView and show
        // the error message instead.
        client.onPageFinished(webView, "http://service.example/it//market");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_error).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // A URL the WebView is asked to open, here a PDF, must be handed out as a started activity
        // carrying that URL.
        client.shouldOverrideUrlLoading(webView, "http://service.example/rules.pdf");
        assertEquals("http://service.example/rules.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesBackOrExitsOnSecondPress() {
        shadowOf(webView).setCanGoBack(true);
        // With history available, back must step the WebView back once rather than reach the exit
        // logic.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        // Without history, the first back press only shows the exit toast and keeps the activity
        // open.
        assertEquals(activity.getString(R.string.dialog_exit_twice), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After two seconds the first press has expired, so the next press counts as a new first
        // press and only the one after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuKeyTogglesDrawer() {
        pressMenuKeyAndSettle();
        // Each menu key release toggles the drawer; drawerLayoutHelper is read directly, so it
        // must stay visible to this package.
        assertTrue(activity.drawerLayoutHelper.isOpen());
        pressMenuKeyAndSettle();
        assertFalse(activity.drawerLayoutHelper.isOpen());
    }

    private void pressMenuKeyAndSettle() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Advances the main looper clock by one second so the drawer's timed animation steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the frame that the drawer's slide would draw: Robolectric draws none
        activity.findViewById(R.id.drawer_layout).computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageBridgeSharesLeagueCode() {
        ((MainActivity.WebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("androidApp")).shareLeagueCode("LEAGUE42");
        // The bridge is registered as androidApp; shareLeagueCode must start a chooser that wraps
        // a share intent whose text is the code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("LEAGUE42", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A logout must clear the stored token, start LoginActivity and finish MainActivity.
     */
    private void assertLoggedOut() {
        assertNull(DAO.getToken(activity));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns true when any hit recorded by the tracker holds the given value under the given key.
     */
    private static boolean hasHit(Tracker tracker, String key, String value) {
        for (Map<String, String> hit : tracker.getHits())
            if (value.equals(hit.get(key)))
                return true;
        return false;
    }
}
