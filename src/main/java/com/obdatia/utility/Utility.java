/*
 * Static helpers shared across the app: debug-gated logging, package version lookups, a
 * connectivity check, vibration, keyboard hiding, blocking byte downloads, and an encrypted form
 * of the stored login token. The class holds no state besides the DEBUG constant, and its private
 * constructor prevents instantiation. Most helpers swallow exceptions and return a fallback value
 * (0, an empty string or null) instead of throwing, so callers must check the results.
 */
package com.obdatia.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdatia.model.DAO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Utility {

    /**
     * While this is false, printLog and printExceptionLog return immediately and write nothing.
     */
    private final static boolean DEBUG = false;

    private Utility() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void printLog(String log) {
        if (!DEBUG) {
            return;
        }

        Log.d("kestnetLog", log);
    }

    public static void printExceptionLog(Exception e) {
        if (!DEBUG) {
            return;
        }

        Log.e("kestnetLog", e.toString());
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the Context is null or the package lookup fails.
        int v = 0;
        if (context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                v = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return v;
    }

    public static String getVersionName(Context context) {
        String v = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            v = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    public static boolean isOnline(Context context) {
        if (context == null) {
            // A null Context is reported as online, not offline.
            return true;
        }

        boolean isOnline = false;
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports online only when an active network exists and is both available and connected.
        if (connect.getActiveNetworkInfo() != null
                && connect.getActiveNetworkInfo().isAvailable()
                && connect.getActiveNetworkInfo().isConnected()) {

            isOnline = true;
        }
        return isOnline;
    }

    public static void vibrate(Context context) {
        // Vibrazione
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_VIEW_VIBRATION", true)) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(30);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token that identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the hashCode of the first signing signature, or 0 when there are no signatures or
     * any exception occurs.
     */
    public static int getVersion(Context context) {

        int ver = 0;

        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (sigs.length > 0) {
                Signature sig = sigs[0];
                ver = sig.hashCode();
            }
        } catch (Exception e) {
        }

        return ver;
    }

    public static byte[] getBytesFromUrl(String imageUrl) throws IOException {
        // Delegates with a 10000 ms read timeout.
        return getBytesFromUrl(imageUrl, 10000);
    }

    /**
     * Blocking download of the whole response body on the calling thread; returns null on any
     * IOException. The timeout is applied to reads only.
     */
    public static byte[] getBytesFromUrl(String imageUrl, int timeout) {
        URL url;
        byte[] imageBytes = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(timeout);
            connection.connect();

            inputStream = connection.getInputStream();

            imageBytes = getBytesFromInputStream(inputStream);
        } catch (IOException e) {
        } finally {
            // The connection is disconnected and the stream closed whether the read succeeded or
            // not.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
            }
        }

        return imageBytes;
    }

    public static byte[] getBytesFromInputStream(InputStream is) {
        byte[] byteArray = null;
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();

            int len = 0;
            byte[] data = new byte[1024];
            // Copies the data in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(data)) != -1) {
                buffer.write(data, 0, len);
            }

            byteArray = buffer.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (buffer != null) {
                    buffer.flush();
                    buffer.close();
                }
            } catch (Exception e) {
            }

            try {
                // Also closes the caller's stream, so it cannot be read again after this call.
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }

        // Null if reading failed partway, because byteArray is set only after the loop completes.
        return byteArray;
    }

    public static String getEncryptedToken(Context context) {
        String encryptedToken = null;

        try {
            MCrypt mcrypt = new MCrypt();
            // Passes the stored token to MCrypt.encrypt and converts the result with
            // MCrypt.bytesToHex; any exception yields null.
            encryptedToken = MCrypt.bytesToHex(mcrypt.encrypt(DAO.getToken(context)));
        } catch (Exception e) {
        }

        return encryptedToken;
    }
}
