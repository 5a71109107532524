package com.obdatia.gcm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Takes this install's notification token and registers it on the server
 */

public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String token = NotificationHelper.getNotificationToken(this);
		if (token != null) {
			NotificationHelper.sendRegistrationToServer(getApplicationContext(), token, true);
		}
	}
}
