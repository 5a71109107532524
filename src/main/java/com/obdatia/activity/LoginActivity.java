/*
 * Shows the login screen, or skips straight to MainActivity when a non-empty token is already
 * stored. A tapped login button with both fields filled starts LoginTask, which shows a progress
 * dialog and calls executeLogin off the UI thread. executeLogin sends the trimmed email and a
 * two-stage password hash as a synchronous POST and parses the JSON reply with Gson. On a reply
 * carrying a non-empty token, the user's data is stored through DAO, push registration may start,
 * sign-in is tracked and MainActivity replaces this screen. Otherwise errorMessage, which is
 * either the default text or an exception message, is shown as a toast.
 */
package com.obdatia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crittercism.app.Crittercism;
import com.obdatia.R;
import com.obdatia.data.Login;
import com.obdatia.data.LoginResponse;
import com.obdatia.gcm.RegistrationIntentService;
import com.obdatia.model.DAO;
import com.obdatia.network.NetworkUtility;
import com.obdatia.utility.AnalyticsHelper;
import com.obdatia.utility.Utility;
import com.obdatia.view.DialogFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    /**
     * Created in LoginTask.onPreExecute and dismissed in onPostExecute, so it is only non-null
     * while a login is running or after one has run.
     */
    private ProgressDialog progressDialog;
    /**
     * Alias for this activity, used as the Context inside anonymous listeners and the inner task,
     * where a bare this would mean the listener or task.
     */
    private Activity       activity = this;
    /**
     * Counts taps on the username field for the debug shortcut. It is reset by both buttons and by
     * onResume, so only uninterrupted taps add up.
     */
    private int            count    = 0;
    /**
     * Shared between threads: onPreExecute resets it to the default text, executeLogin may
     * overwrite it with an exception message on the background thread, and onPostExecute shows it
     * when login fails.
     */
    private String         errorMessage;
    /**
     * Assigned only after a login whose token is non-empty.
     */
    private Login          userLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Configure crittercism
        Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism_id));

        // An empty token counts as not logged in, the same as null.
        String token = DAO.getToken(activity);

        /*-----------------------------------------------------------
         * Check if login has already been done
         *-----------------------------------------------------------*/
        if(token != null && token.length() > 0) {
            startActivity(new Intent(activity, MainActivity.class));
            // Finishing keeps the login screen out of the back stack.
            finish();
        }
        else {
            errorMessage = getString(R.string.login_bad_credentials);
            final EditText username = (EditText) findViewById(R.id.username);
            final EditText password = (EditText) findViewById(R.id.password);
            // Password input types otherwise switch the field to a monospace face, so this keeps
            // it matching the username field.
            password.setTypeface(Typeface.DEFAULT);

            Button loginButton = (Button) findViewById(R.id.login_button);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    count = 0;

                    String enteredUsername = username.getText().toString();
                    String enteredPassword = password.getText().toString();

                    // Fields are checked untrimmed, so whitespace-only input passes here and is
                    // trimmed later in executeLogin.
                    if(enteredUsername != null && enteredUsername.length() != 0 && enteredPassword != null && enteredPassword.length() != 0) {
                        LoginTask task = new LoginTask();
                        // Argument order matters: doInBackground reads index 0 as the username and
                        // index 1 as the password.
                        task.execute(enteredUsername, enteredPassword);
                    }
                    else
                        DialogFactory.showLongToast(activity, errorMessage);
                }
            });

            Button registrationButton = (Button) findViewById(R.id.registration_button);
            registrationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    count = 0;
                    startActivity(new Intent(activity, RegistrationActivity.class));
                }
            });

            //In debug mode, tapping the username field more than 10 times fills in test credentials
            if(Utility.isDebug()) {
                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count++;

                        // The fields are filled from the eleventh tap on, and again on every later
                        // tap until count is reset.
                        if(count > 10) {
                            username.setText("tester@login.example");
                            password.setText("testpass");
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        count = 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*--------------------------------------------------------------------------------------------*
     * Inner class definition
     *--------------------------------------------------------------------------------------------*/

    private class LoginTask extends AsyncTask<Object, Object, Login> {

        @Override
        protected void onPreExecute() {
            errorMessage = getString(R.string.login_bad_credentials);

            // The dialog is indeterminate and not cancelable, so the user waits until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(activity, null, getString(R.string.dialog_accessing), true, false);
        }

        @Override
        protected Login doInBackground(Object... input) {
            // The casts succeed because the click listener passes only Strings.
            String username = (String) input[0];
            String password = (String) input[1];

            // Runs on the worker thread, so the network call in executeLogin does not block the
            // UI.
            return executeLogin(username, password);
        }

        @Override
        protected void onPostExecute(Login userLogin) {
            progressDialog.dismiss();

            // Success is judged only by a non-null, non-empty token. A null result or an empty
            // token falls through to the error toast.
            if(userLogin != null && userLogin.getToken() != null && userLogin.getToken().length() != 0) {
                LoginActivity.this.userLogin = userLogin;

                /*-----------------------------------------------------------*
                 * GCM registration
                 *-----------------------------------------------------------*/
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // Push registration is started only when the flag is still false and Play Services
                // report success. If the check fails, login still completes without registering.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (!sentToken) {
                    if (checkPlayServices()) {
                        Intent intent = new Intent(activity, RegistrationIntentService.class);
                        startService(intent);
                    }
                }
                /*-----------------------------------------------------------*
                 * Store the login data
                 *-----------------------------------------------------------*/
                DAO.setToken(activity, userLogin.getToken());
                DAO.setUserId(activity, userLogin.getUserID());
                // The display name joins first name and surname with one space, for example "Ann"
                // and "Lee" give "Ann Lee".
                DAO.setUserName(activity, userLogin.getName() + " " + userLogin.getSurname());
                DAO.setFantaTeamName(activity, userLogin.getFantaTeamName());
                DAO.setLanguageCode(activity, userLogin.getCountryCode());

                /*-----------------------------------------------------------*
                 * Track sign-in
                 *-----------------------------------------------------------*/
                AnalyticsHelper.trackUserSignIn(userLogin.getUserID());

                /*-----------------------------------------------------------*
                 * Start MainActivity
                 *-----------------------------------------------------------*/
                startActivity(new Intent(activity, MainActivity.class));
                finish();
            }
            else
                DialogFactory.showLongToast(activity, errorMessage);
        }
    }

    /*--------------------------------------------------------------------------------------------*
     * Generic functions for running the service
     *--------------------------------------------------------------------------------------------*/

    private Login executeLogin(String email, String password) {
        // Stays null unless a non-null reply other than the literal text "null" is parsed, and
        // null tells onPostExecute that login failed.
        Login login = null;

        try {
            //Password hashing
            Map<String, String> inputParams = new HashMap<>();
            inputParams.put("email", email.trim());
            inputParams.put("password", getPasswordHash(password.trim()));

            // The error listener only records an analytics event, tagged Online or Offline by
            // current connectivity. The caller learns of failure through the returned response and
            // any exception.
            String response = NetworkUtility.doSyncRequest(this, Request.Method.POST, "http://api.login.example/Webservices/Login.php", new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(Utility.isOnline(LoginActivity.this))
                        AnalyticsHelper.trackEvent("Error", "ConnectionError", "Online - " + error, null);
                    else
                        AnalyticsHelper.trackEvent("Error", "ConnectionError", "Offline - " + error, null);
                }
            }, inputParams);

            // The server may answer with the literal word null, which is treated like no response.
            if(response != null && !response.equals("null")) {
                Gson gson = new Gson();
                LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);

                login = loginResponse.getData();
            }
        }
        catch(Exception e) {
            // Any exception, including a parse failure, replaces the default message with the
            // exception's own message for the toast.
            errorMessage = e.getMessage();
        }

        return login;
    }

    /*--------------------------------------------------------------------------------------------*
     * Utility function
     *--------------------------------------------------------------------------------------------*/

    @Override
    public void onStop() {
        super.onStop();
    }

    private String getPasswordHash(String password) {
        try {
            // The stored hash is two stages: the upper-cased password is MD5-hashed into 32
            // lowercase hex characters, and the bytes of that hex text are SHA-512-hashed into 128
            // hex characters. On any exception the method returns null, and that null is put into
            // the request map.
            MessageDigest mda = MessageDigest.getInstance("SHA-512");
            byte[] digesta = mda.digest(md5(password.toUpperCase()).getBytes());
            String hashSHA = new String(org.apache.commons.codec.binary.Hex.encodeHex(digesta));
            return hashSHA;
        }
        catch(Exception ex) { return null; }
    }

    private String md5(String s) {
        // Starts empty so that, if MD5 is unavailable, an empty string is returned and then hashed
        // by the SHA-512 stage.
        String digest = "";
        MessageDigest m;
        byte[] digesta;

        try {
            m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            digesta = m.digest();
            // Hex-encoding turns the 16-byte digest into 32 lowercase hex characters.
            digest = new String(org.apache.commons.codec.binary.Hex.encodeHex(digesta));
        }
        catch (NoSuchAlgorithmException ex) {

        }
        return digest;
    }

    /**
     * Checks whether Google Play Services are available on the device.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // Only an exact SUCCESS counts. Any resolvable error code also returns false, and no
        // resolution dialog is shown.
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

}
