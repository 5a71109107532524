/*
 * Keeps static handles to the running application and its context so code outside Android
 * components can reach them, and builds Google Analytics trackers lazily, one per tracker name.
 * Both statics stay null until onCreate runs. getTracker configures the shared GoogleAnalytics
 * instance when a name is first requested, then caches the tracker and returns it on later calls.
 */
package com.obdatia.application;

import android.app.Application;
import android.content.Context;

import com.obdatia.R;
import com.obdatia.utility.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Initialize as singleton the application context, it can be useful in classes
 * that are not Application or Activity or Android App components
 */

public class ObdatiaApplication extends Application {

	private static ObdatiaApplication mInstance;
	private static Context mAppContext;
	/**
	 * Filled only inside the synchronized getTracker, so concurrent first requests for one name
	 * still create a single tracker.
	 */
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

	@SuppressWarnings("UnusedDeclaration")
	public static ObdatiaApplication getInstance() {
		return mInstance;
	}

	/** @return application context for non-Application component */
	public static Context getAppContext() {
		return mAppContext;
	}

	public void setAppContext(Context mAppContext) {
		ObdatiaApplication.mAppContext = mAppContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		setAppContext(getApplicationContext());
	}

	public enum TrackerName {
		APP_TRACKER, H_EN_TRACKER
	}

	/**
	 * Builds a new list on each call, so a caller may change it without affecting later calls.
	 */
	public synchronized ArrayList<ObdatiaApplication.TrackerName> getTrackerIDs() {
		ArrayList<ObdatiaApplication.TrackerName> trackerIDArrayList = new ArrayList<>();
		trackerIDArrayList.add(ObdatiaApplication.TrackerName.APP_TRACKER);
		trackerIDArrayList.add(ObdatiaApplication.TrackerName.H_EN_TRACKER);
		return trackerIDArrayList;
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
			analytics.setDryRun(false);
			// 30 * 60 = 1800 seconds, so queued hits go out in batches every 30 minutes.
			analytics.setLocalDispatchPeriod(30 * 60);

			// Debug builds replace the ERROR level set just above.
			if (Utility.isDebug()) {
				// Set the log level to verbose.
				analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			}

			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(R.xml.analytics_app_tracker);
			} else if (trackerId == TrackerName.H_EN_TRACKER) {
				t = analytics.newTracker(R.xml.analytics_app_tracker_h_en);
			}
			// A null trackerId matches neither branch, so nothing is cached and get(null) returns
			// null.
			if (t != null) {
				t.enableAdvertisingIdCollection(true);
				mTrackers.put(trackerId, t);
			}
		}

		return mTrackers.get(trackerId);
	}
}
