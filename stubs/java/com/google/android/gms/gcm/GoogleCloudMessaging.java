/* Stand-in for Google Play services' GCM (not served): only the member the app reads. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
