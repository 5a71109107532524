/* Stand-in for Ogury's Presage SDK (not served): it has no ad to serve. */
package io.presage;

import android.content.Context;

import io.presage.utils.IADHandler;

public class Presage {
    private static final Presage instance = new Presage();
    private Context context;
    private boolean started;

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
        started = context != null;
    }

    public void adToServe(String type, IADHandler handler) {
        if (!started) {
            handler.onAdError(0);
        } else {
            // Never finds an ad once started, unlike the SDK, which asks its server for one.
            handler.onAdNotFound();
        }
    }
}
