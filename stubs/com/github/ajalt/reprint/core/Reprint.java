/*
 * Stand-in for Reprint (com.github.ajalt.reprint:core), which no registry here serves. The app
 * only calls initialize, which keeps the application context as Reprint does.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {
    private static Context context;

    public static void initialize(Context context) {
        Reprint.context = context;
    }
}
