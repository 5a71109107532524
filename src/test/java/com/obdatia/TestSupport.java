package com.obdatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obdatia.magictennis.activity.LaunchActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

public class TestSupport {

    /** Runs the main looper, where Volley and AsyncTask deliver, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types the credentials on the start screen and taps login. */
    public static LaunchActivity typeAndLogin(String email, String password) {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /** Signs the stand-in player in, as far as MainActivity's start. */
    public static LaunchActivity signIn() {
        LaunchActivity activity = typeAndLogin("tester@login.example", "testpass");
        waitFor(activity::isFinishing);
        return activity;
    }
}
