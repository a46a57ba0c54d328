/*
 * Base Application class that installs MultiDex when its base context attaches and sets up MMKV
 * lazily, the first time getApplicationContext is called. Setup uses double-checked locking on a
 * private lock, so MMKV.initialize and loadToggle run once even if several threads call at the
 * same time. After MMKV starts, the stored boolean toggle is read back. When no toggle is stored,
 * a first value is chosen and saved.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.localpreferences;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.tencent.mmkv.MMKV;

public abstract class Pref_new extends Application {

    /**
     * Volatile so that a thread passing the unlocked check sees a finished setup and does not read
     * a half-set toggle.
     */
    private volatile boolean initialized = false;

    private final Object lock = new Object();
    private volatile boolean toggle = false;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Must run after MMKV.initialize, because defaultMMKV needs it.
     */
    private void loadToggle() {
        if (MMKV.defaultMMKV().contains("local_key_toggle")) {
            this.toggle = MMKV.defaultMMKV().getBoolean("local_key_toggle", false);
        } else if (getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).getAll().size() != 0) {
            setToggle(false);
        } else {
            this.setToggle(true);
        }
    }

    public void init(final Context context) {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    MMKV.initialize(context);
                    loadToggle();
                    // Set only after loadToggle returns, so the outer unlocked check stays false
                    // until the toggle is loaded.
                    initialized = true;
                }
            }
        }
    }

    public void setToggle(final boolean toggle) {
        this.toggle = toggle;
        MMKV.defaultMMKV().putBoolean("local_key_toggle", this.toggle);
    }

    @Override
    public Context getApplicationContext() {
        final Context context = super.getApplicationContext();
        // Runs on every call; after the first call only the volatile check is done.
        init(context);
        return context;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
