/*
 * Reads and writes String, boolean and int values in the private SharedPreferences file
 * "MY_PREFS_kotlin". Each method first calls open_Pref to load the file into the static
 * shared_pref field, uses it, and then sets the field back to null, so the field holds a value
 * only during a single call.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.AD;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferance {

    private static android.content.SharedPreferences shared_pref;

    private static void open_Pref(Context context){
        // With a null context the field is left as it was, which after any earlier call is null.
        if (context!=null) {
            shared_pref = context.getSharedPreferences("MY_PREFS_kotlin",context.MODE_PRIVATE);
        }
    }

    //String
    public static String get_String_pref_Value(Context context, String key, String value){
        open_Pref(context);
        // With a null context this returns "" rather than the caller's default; get_int_pref_Value
        // does the same with 0.
        if (shared_pref != null) {

            value = shared_pref.getString(key,value);
            shared_pref = null;
            return value;
        }
        else return "";
    }

    public static void set_String_pref_Value(Context context, String key, String value){
        open_Pref(context);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putString(key,value);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
        shared_pref = null;

    }

    //Boolean
    public static boolean get_Boolean_pref_Value(Context context, String key, boolean value){
        open_Pref(context);
        boolean result = shared_pref.getBoolean(key,value);
        shared_pref = null;
        return result;
    }

    public static void set_Boolean_pref_Value(Context context, String key, boolean value){
        open_Pref(context);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putBoolean(key,value);
        editor.apply();
        shared_pref = null;

    }

    //Integer
    public static int get_int_pref_Value(Context context, String key, int value){
        open_Pref(context);
        if (shared_pref != null) {

            value = shared_pref.getInt(key,value);
            shared_pref = null;
            return value;
        }
        else return 0;
    }

    public static void set_int_pref_Value(Context context, String key, int value){
        open_Pref(context);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putInt(key,value);
        editor.apply();
        shared_pref = null;

    }
}
