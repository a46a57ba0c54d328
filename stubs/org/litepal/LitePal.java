/*
 * Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves. The app only
 * calls initialize, which keeps the application context as LitePal does.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }
}
