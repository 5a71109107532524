/*
 * Drives LaunchActivity's login screen under Robolectric against a GameServer that is started
 * before each test and stopped after it. The tests cover start-up with and without a stored token,
 * and a sign-in that stores the player, queues the registration service and sends a sign-in hit to
 * every tracker. They also cover rejected or empty credentials, a connection failure tracked as an
 * error, and the registration button.
 */
package com.obdatia.activity;

import static com.obdatia.TestSupport.typeAndLogin;
import static com.obdatia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.obdatia.R;
import com.obdatia.TestSupport;
import com.obdatia.application.ObdatiaApplication;
import com.obdatia.gcm.RegistrationIntentService;
import com.obdatia.magictennis.activity.LaunchActivity;
import com.obdatia.model.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startShowsLoginFormOrOpensMainWithStoredToken() {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertFalse(activity.isFinishing());

        // With a token stored before a second setupActivity, the launch skips the form: it starts
        // MainActivity and finishes itself.
        DAO.setToken(activity, "stored-token");
        activity = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInStoresPlayerTracksAndOpensMain() {
        // signIn types the accepted credentials and waits until LaunchActivity finishes, so
        // everything checked below is already stored.
        LaunchActivity activity = TestSupport.signIn();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DAO.hasToken(activity));
        // The id, names and team come from the GameServer's answer for the accepted credentials;
        // after sign-in the language reads "it", while the registration test, which has no
        // sign-in, sees "en".
        assertEquals("17", DAO.getUserId(activity));
        assertEquals("Test Player", DAO.getUserName(activity));
        assertEquals("Ace Team", DAO.getFantaTeamName(activity));
        assertEquals("it", DAO.getLanguageCode(activity));
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        // Every tracker the application lists must have the sign-in event as its latest hit, with
        // the user id under "&uid".
        for (ObdatiaApplication.TrackerName name : ObdatiaApplication.getInstance().getTrackerIDs()) {
            Map<String, String> hit = lastHit(ObdatiaApplication.getInstance().getTracker(name));
            assertEquals("User Sign In", hit.get("&ea"));
            assertEquals("17", hit.get("&uid"));
        }
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsBadCredentials() {
        final LaunchActivity activity = typeAndLogin("tester@login.example", "wrongpass");
        // The toast appears only after the server's answer is delivered on the main looper, so
        // waitFor keeps running the looper until then.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_bad_credentials), ShadowToast.getTextOfLatestToast());
        assertTrue(server.lastRequest("Login.php").containsKey("password"));
        assertNull(DAO.getToken(activity));
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // With an empty password the toast shows without waiting, and the last Login.php request
        // still carries the first e-mail, so no request was sent.
        typeAndLogin("other@login.example", "");
        assertEquals(activity.getString(R.string.login_bad_credentials), ShadowToast.getTextOfLatestToast());
        assertEquals("tester@login.example", server.lastRequest("Login.php").get("email"));
    }

    @Test
    public void connectionErrorIsTrackedAsError() {
        // Stopping the server before the tap makes the request fail, and the app tracker must
        // record an event whose category is "Error".
        server.stop();
        typeAndLogin("tester@login.example", "testpass");
        Tracker tracker = ObdatiaApplication.getInstance().getTracker(ObdatiaApplication.TrackerName.APP_TRACKER);
        waitFor(() -> !tracker.getHits().isEmpty());
        assertEquals("Error", lastHit(tracker).get("&ec"));
    }

    @Test
    public void registrationButtonOpensRegistrationPage() {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        activity.findViewById(R.id.registration_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());

        // Builds RegistrationActivity from the exact intent LaunchActivity started, because
        // Robolectric does not launch it by itself.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) registration.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game-portal.example/en/registration", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Takes the last entry of getHits() as the most recent hit; this throws if the tracker has
     * recorded none.
     */
    private static Map<String, String> lastHit(Tracker tracker) {
        return tracker.getHits().get(tracker.getHits().size() - 1);
    }
}
