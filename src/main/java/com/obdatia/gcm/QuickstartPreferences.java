/*
 * Preference key names; the first two equal the literals NotificationHelper writes directly.
 */
package com.obdatia.gcm;

public class QuickstartPreferences {

	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String RESENT_TOKEN_TO_SERVER = "resentTokenToServer";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
