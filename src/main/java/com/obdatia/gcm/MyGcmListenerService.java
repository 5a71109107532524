/*
 * Turns each incoming GCM message into a system notification. If the message has a "link" entry,
 * tapping the notification opens that URI in a viewer; otherwise it opens LoginActivity. The
 * "title" and "description" entries become the notification text. "notification_id" picks the
 * notification slot, so a message that reuses an ID replaces the earlier notification.
 */
package com.obdatia.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obdatia.R;
import com.obdatia.activity.LoginActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		Intent notificationIntent;

		// Check if is a link or normal notification
		String link = data.getString("link");
		if (link != null) {
			// Go to external link if notification is clicked
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("link")));
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			// With CLEAR_TOP, an existing LoginActivity in the task is brought back by closing the
			// activities above it.
			notificationIntent = new Intent(getApplicationContext(), LoginActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// Set PendingIntent
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

		// Uses the device's default notification sound rather than an app resource.
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Set builder
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(data.getString("title"))
				.setContentText(data.getString("description"))
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Integer.valueOf throws NumberFormatException when notification_id is missing or not a
		// decimal integer, and then nothing is posted.
		int notificationID = Integer.valueOf(data.getString("notification_id"));

		notificationManager.notify(notificationID, notificationBuilder.build());
	}
}
