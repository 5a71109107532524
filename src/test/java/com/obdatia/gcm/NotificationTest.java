/*
 * Tests push registration and incoming messages under Robolectric after a real sign-in against the
 * GameServer. Sign-in leaves RegistrationIntentService queued on the application, and
 * runRegistrationService checks that and runs it by hand. The tests cover an accepted registration
 * that posts the device token, turns notifications on and subscribes the global topic. They also
 * cover a refused registration, and messages that post notifications opening LoginActivity or a
 * link.
 */
package com.obdatia.gcm;

import static com.obdatia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdatia.TestSupport;
import com.obdatia.activity.LoginActivity;
import com.obdatia.model.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private GameServer server;
    private Application application;
    private SharedPreferences preferences;

    @Before
    public void signIn() throws Exception {
        server = new GameServer().start();
        // Only the application of the finished LaunchActivity is kept; its default preferences
        // hold the registration flags.
        application = TestSupport.signIn().getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void runRegistrationService() {
        Intent intent = shadowOf(application).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test creates the service and
        // delivers the intent with start id 1.
        Robolectric.buildService(RegistrationIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void registrationSendsTokenAndSubscribesTopic() {
        // Notifications are turned off first so the test can see the registration turn them back
        // on.
        DAO.setNotificationStatus(application, false);
        runRegistrationService();
        // sentTokenToServer turns true only after the server accepts the token, so the test waits
        // on it before reading the request.
        waitFor(() -> preferences.getBoolean("sentTokenToServer", false));

        String deviceToken = NotificationHelper.getNotificationToken(application);
        Map<String, String> request = server.lastRequest("SaveDeviceID.php");
        assertEquals("17", request.get("user_id"));
        assertEquals(DAO.getToken(application), request.get("token"));
        assertEquals(deviceToken, request.get("device_id"));
        assertTrue(preferences.getBoolean("resentTokenToServer", false));
        assertTrue(DAO.isNotificationEnabled(application));
        // Subscribed topics are read from the com.google.android.gms.gcm preferences as a string
        // set keyed by the device token.
        SharedPreferences topics = application.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        waitFor(() -> topics.getStringSet(deviceToken, java.util.Collections.emptySet()).contains("/topics/global"));
    }

    @Test
    public void refusedRegistrationLeavesTokenUnsent() {
        // With a token the server refuses, the flag is still written, but as false. The test waits
        // for the key to exist, then reads it with a true default so that a missing key would
        // fail.
        DAO.setToken(application, "expired");
        runRegistrationService();
        waitFor(() -> preferences.contains("sentTokenToServer"));
        assertFalse(preferences.getBoolean("sentTokenToServer", true));
    }

    @Test
    public void messagePostsNotificationOpeningLoginOrLink() {
        // First checks that an intent with the RECEIVE action for this package resolves to
        // MyGcmListenerService.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName());
        assertEquals(MyGcmListenerService.class.getName(), application.getPackageManager().resolveService(message, 0).serviceInfo.name);
        message.putExtra("from", "000000000000").putExtra("title", "Match day").putExtra("description", "Your line-up is due").putExtra("notification_id", "5");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // The same intent is sent again with a link and id 6, so two notifications are posted,
        // under ids 5 and 6.
        message.putExtra("link", "https://game-portal.example/news").putExtra("notification_id", "6");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification plain = shadowOf(manager).getNotification(5);
        assertEquals("Match day", shadowOf(plain).getContentTitle());
        assertEquals("Your line-up is due", shadowOf(plain).getContentText());
        // Without a link, tapping the notification opens LoginActivity; with a link, the content
        // intent carries the link as its data.
        assertEquals(LoginActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification linked = shadowOf(manager).getNotification(6);
        assertEquals("https://game-portal.example/news", shadowOf(linked.contentIntent).getSavedIntent().getDataString());
    }
}
