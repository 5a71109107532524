/*
 * Stores the app's session and settings as key/value pairs in a single private SharedPreferences
 * file, exposed through static getter/setter pairs that each take a Context. Every method
 * tolerates a null Context: getters return null or false, and setters return false without
 * writing. Setters write with commit, so they block until the write is done and report success as
 * a boolean. The login token, user id, user name, team name, language, remember-login flag and
 * notification flag are independent keys, and deleteAll clears only the token and the
 * remember-login flag.
 */
package com.obdatia.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdatia.R;

public class DAO {

    private static final String KEY_NOTIFICATION_STATUS = "NOTIFICATION_STATUS";
    private static final String KEY_REMEMBER_LOGIN = "REMEMBER_LOGIN";
    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_FANTA_TEAM_NAME = "FANTA_TEAM_NAME";
    private static final String KEY_LANGUAGE = "LANGUAGE";

    /**
     * Every accessor goes through this one file name, so all keys share one namespace.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("com.obdatia.magictennis", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return (context == null) ? null : getSP(context).getString(KEY_TOKEN, null);
    }

    public static boolean hasToken(Context context) {
        if (context == null) {
            return false;
        }

        String token = getToken(context);
        // Treats an empty stored token the same as a missing one.
        return !(token == null || token.equals(""));
    }

    public static boolean setLanguageCode(Context context, String languageCode) {
        if (context == null || languageCode == null) {
            return false;
        }

        // Lowercasing first lets "EN" be stored as "en". Any code other than "it" or "en", such as
        // "fr", returns false and leaves the stored value unchanged.
        String value = languageCode.toLowerCase();
        if (!value.equals("it") && !value.equals("en")) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putString(KEY_LANGUAGE, value);
        return sp.commit();
    }

    public static String getLanguageCode(Context context) {
        // When no language has been saved, the default comes from the app_language string
        // resource.
        return (context == null) ? null : getSP(context).getString(KEY_LANGUAGE, context.getString(R.string.app_language));
    }

    public static boolean setToken(Context context, String token) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        // Passing null here removes the token key, after which hasToken returns false.
        sp.putString(KEY_TOKEN, token);
        return sp.commit();
    }


    public static String getUserId(Context context) {
        return (context == null) ? null : getSP(context).getString(KEY_USER_ID, null);
    }

    public static boolean setUserId(Context context, String userId) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putString(KEY_USER_ID, userId);
        return sp.commit();
    }

    public static String getUserName(Context context) {
        // Defaults to an empty string rather than null when a Context is given, so callers can
        // apply string methods to the result.
        return (context == null) ? null : getSP(context).getString(KEY_USER_NAME, "");
    }

    public static boolean setUserName(Context context, String userName) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putString(KEY_USER_NAME, userName);
        return sp.commit();
    }


    public static String getFantaTeamName(Context context) {
        return (context == null) ? null : getSP(context).getString(KEY_FANTA_TEAM_NAME, "");
    }

    public static boolean setFantaTeamName(Context context, String userCode) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putString(KEY_FANTA_TEAM_NAME, userCode);
        return sp.commit();
    }








    public static boolean isRememberLogin(Context context) {
        return (context != null) && getSP(context).getBoolean(KEY_REMEMBER_LOGIN, false);
    }


    public static boolean setRememberLogin(Context context, boolean rememberLogin) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putBoolean(KEY_REMEMBER_LOGIN, rememberLogin);
        return sp.commit();
    }


    public static boolean isNotificationEnabled(Context context) {
        // Notifications count as enabled until they are explicitly turned off.
        return (context != null) && getSP(context).getBoolean(KEY_NOTIFICATION_STATUS, true);
    }


    public static boolean setNotificationStatus(Context context, boolean status) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        sp.putBoolean(KEY_NOTIFICATION_STATUS, status);
        return sp.commit();
    }


    public static boolean deleteAll(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences.Editor sp = getSP(context).edit();
        // Only these two keys are removed; user id, user name, team name, language and
        // notification status survive. The literals match KEY_TOKEN and KEY_REMEMBER_LOGIN.
        sp.remove("TOKEN");
        sp.remove("REMEMBER_LOGIN");
        return sp.commit();
    }


}
