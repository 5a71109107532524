/*
 * Builds one Volley request queue from the application context on first use, and returns that same
 * queue on every later call.
 */
package com.obdatia.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdatia.application.ObdatiaApplication;

/**
 * One Volley request queue for the whole application
 */

public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(ObdatiaApplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot build two queues;
     * the first call needs ObdatiaApplication's context to be available.
     */
    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
