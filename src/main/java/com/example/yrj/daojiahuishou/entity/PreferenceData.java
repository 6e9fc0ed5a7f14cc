/*
 * Static helpers that keep a logged-in user id and a logged-in flag in the app's default
 * SharedPreferences file. That file is separate from the named MyPrefsFile and BrotherPrefsFile
 * written by the login screens. Writes use apply, so they are saved in the background while later
 * reads in the same process see them at once.
 */
package com.example.yrj.daojiahuishou.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
    static final String PREF_USER_LOGGEDIN_STATUS = "logged_in_status";
    static final String PREF_LOGGEDIN_USER_ID = "logged_in_id";

    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setLoggedInUserId(Context ctx, String userID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LOGGEDIN_USER_ID, userID);
        editor.apply();
    }

    public static String getLoggedInId(Context ctx) {
        // Returns an empty string rather than null when no id has been stored.
        return getSharedPreferences(ctx).getString(PREF_LOGGEDIN_USER_ID, "");
    }

    public static void setUserLoggedInStatus(Context ctx, boolean status) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_USER_LOGGEDIN_STATUS, status);
        editor.apply();
    }

    // Get Login State
    public static boolean getUserLoggedInStatus(Context ctx) {
        // Falls back to false when nothing is stored, including after clearLoggedInUser.
        return getSharedPreferences(ctx).getBoolean(PREF_USER_LOGGEDIN_STATUS, false);
    }

    // Clear the User session data
    public static void clearLoggedInUser(Context ctx) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // Removing both keys sends each getter back to its default.
        editor.remove(PREF_LOGGEDIN_USER_ID);
        editor.remove(PREF_USER_LOGGEDIN_STATUS);
        editor.apply();
    }
}
