package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import android.content.Context;

/**
 * Keeps the application context for PatternHelper's strings and the saved pattern. It is null
 * until MyApplication calls init.
 */
public class Pattern_ContextUtils {
    private static Context context;

    public static void init(Context context) {
        Pattern_ContextUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
