/*
 * Static wrappers around the private MY_PREFS SharedPreferences file. Each getter or setter calls
 * openPref, reads or commits a single key, and then sets the shared static field back to null.
 * That means no method can rely on sharedPreferences outside its own call.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences sharedPreferences;
    public static String MY_PREFS = "MY_PREFS";

    /**
     * Reassigns the shared static field on every call. The other methods use it right after this
     * call returns.
     */
    public static void openPref(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        openPref(context);
        String text = sharedPreferences.getString(key, defValue);
        // Cleared after each use, so the next call has to go through openPref again before
        // reading.
        sharedPreferences = null;
        return text;
    }

    public static void setStringValue(Context context, String key, String value) {
        openPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread, unlike apply, which
        // is used in Constant.set.
        editor.commit();
        sharedPreferences = null;
    }

    public static void setIntValue(Context context, String key, int value) {
        openPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
        sharedPreferences = null;
    }

    public static int getIntValue(Context context, String key, int defValue) {
        openPref(context);
        int value = sharedPreferences.getInt(key, defValue);
        sharedPreferences = null;
        return value;
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        openPref(context);
        boolean value = sharedPreferences.getBoolean(key, defValue);
        sharedPreferences = null;
        return value;
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        openPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
        sharedPreferences = null;
    }

    /**
     * Removing a key that is not present leaves the file's contents unchanged.
     */
    public static void removeValue(Context context, String key) {
        openPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
        sharedPreferences = null;
    }

    // Does nothing.
    public static void setIntValue(Context context, String key) {}
}
