/*
 * Gets a GCM instance-ID token and registers it with the backend through a Volley POST, then
 * subscribes the token to each topic in TOPICS. getNotificationToken blocks on network I/O and
 * returns null on any failure, so it should run off the main thread and callers must check for
 * null. sendRegistrationToServer returns at once. After a status 200 reply it subscribes topics,
 * and when isFirst is true it stores success flags in the default SharedPreferences. After a
 * failed reply it stores false only when isFirst is true.
 */
package com.obdatia.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdatia.R;
import com.obdatia.model.DAO;
import com.obdatia.network.NetworkUtility;
import com.obdatia.network.VolleySingleton;
import com.obdatia.utility.Utility;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.Map;

import org.json.JSONObject;

public class NotificationHelper {

	/**
	 * Each entry becomes a "/topics/<name>" subscription in subscribeTopics.
	 */
	private static final String [] TOPICS = {"global"};
	
	public static String getNotificationToken(Context context) {
		String token = null;
		try {
			InstanceID instanceID = InstanceID.getInstance(context);
			token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		} catch (Exception e) {
			// Do nothing
		}

		return token;
	}

	/**
	 * When isFirst is false, a successful reply only triggers topic subscription; preferences and
	 * DAO are left alone.
	 */
	public static void sendRegistrationToServer(final Context context, final String token, final boolean isFirst) {

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/Webservices/SaveDeviceID.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					JSONObject resulObject = new JSONObject(response);
					// A reply without "status", or with any other value, counts as a failure.
					// Unparsable JSON lands in the catch with the same effect.
					if (resulObject.has("status") && resulObject.getInt("status") == 200) {
						// Store the flag if the token is registered in the server
						if (isFirst) {
							sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
							sharedPreferences.edit().putBoolean("resentTokenToServer", true).apply();
							DAO.setNotificationStatus(context, true);
						}

						subscribeTopics(context, token);
					} else {
						if (isFirst) {
							sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
						}
					}
				} catch (Exception ex) {
					if (isFirst) {
						sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport errors are only logged, so sentTokenToServer keeps whatever value it
				// had before.
				Utility.printLog(error.getMessage());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = NetworkUtility.getDefaultParams(context);
				// Entries put here replace any default parameter with the same key.
				params.put("user_id", DAO.getUserId(context));
				params.put("device_id", token);
				params.put("os", "android");
				return NetworkUtility.cleanParams(params);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = NetworkUtility.getDefaultHeaders();
				params.put("token", DAO.getToken(context));
				return params;
			}
		};

		VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
	}

	private static void subscribeTopics(final Context context, final String token) {
		// Runs on a separate thread because GcmPubSub.subscribe blocks on the network. The first
		// exception ends the loop, so any remaining topics are skipped without notice.
		Thread subscribeTopicsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (String topic : TOPICS) {
						GcmPubSub pubSub = GcmPubSub.getInstance(context);
						pubSub.subscribe(token, "/topics/" + topic, null);
					}
				} catch (Exception e) {
					// Nothing to do here
				}
			}
		});
		subscribeTopicsThread.start();
	}
}
