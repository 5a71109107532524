/*
 * Builds analytics hits as maps of protocol keys ("&t" hit type, "&ec"/"&ea"/"&el"/"&ev" event
 * fields, "&cd" screen name, "&uid" user id) and sends the same map to each tracker the
 * application lists. Event and sign-in hits share event(), while page views build their own map.
 */
package com.obdatia.utility;

import com.obdatia.application.ObdatiaApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each hit to every tracker of the application
 */

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void trackEvent(String category, String action, String label, Integer value) {
        send(event(category, action, label, value));
    }

    public static void trackPageView(String page) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        hit.put("&cd", page);
        send(hit);
    }

    public static void trackUserSignIn(String userId) {
        // Sign-in is an event with category "UX" and action "User Sign In"; "&uid" is added after
        // event() returns, on a fresh map, so it tags only this hit.
        Map<String, String> hit = event("UX", "User Sign In", null, null);
        hit.put("&uid", userId);
        send(hit);
    }

    private static Map<String, String> event(String category, String action, String label, Integer value) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        if (label != null)
            hit.put("&el", label);
        if (value != null)
            hit.put("&ev", value.toString());
        return hit;
    }

    private static void send(Map<String, String> hit) {
        ObdatiaApplication application = ObdatiaApplication.getInstance();
        for (ObdatiaApplication.TrackerName trackerName : application.getTrackerIDs()) {
            application.getTracker(trackerName).send(hit);
        }
    }
}
