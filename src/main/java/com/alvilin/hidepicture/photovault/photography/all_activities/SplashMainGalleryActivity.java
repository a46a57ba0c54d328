/*
 * Shows a splash screen whose colours come from stored preferences, then runs two independent jobs
 * that onCreate starts back to back. getAllData starts an asynchronous Remote Config fetch that
 * copies ad settings into HelperClass statics and into Preferance. Home waits three seconds, then
 * forwards either to the permission screen or to the main gallery. The hand-off does not wait for
 * the fetch, so it can happen before or after the fetch completes. The splash finishes itself
 * after starting the next screen, and onDestroy drops a hand-off that is still pending.
 */
package com.alvilin.hidepicture.photovault.photography.all_activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alvilin.hidepicture.photovault.photography.HelperClass;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Facebook_AdManager;
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Preferance;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashMainGalleryActivity extends AppCompatActivity {
    private static final String FB_RC_KEY_TITLE = "update_title";
    private static final String FB_RC_KEY_DESCRIPTION = "update_description";
    private static final String FB_RC_KEY_FORCE_UPDATE_VERSION = "force_update_version";
    private static final String FB_RC_KEY_LATEST_VERSION = "latest_version";
    /**
     * Both public static flags are set to true just before the hand-off, so they are passed on
     * through the class rather than through an intent.
     */
    public static boolean update_dg = false;
    public static boolean rate_dg = false;
    RelativeLayout main_lay;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedEditor;
    ProgressBar progressBar;
    TextView fullscreen_content;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so the delayed runnable can call startActivity and finish.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar on the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._splash);
        // FirebaseRemoteConfig.getInstance() in getAllData needs a default FirebaseApp, so the app
        // is initialised first.
        FirebaseApp.initializeApp(this);

        main_lay = findViewById(R.id.main_lay);
        progressBar = findViewById(R.id.progressbar);
        fullscreen_content = findViewById(R.id.fullscreen_content);

        // When nothing is stored, the fallbacks apply: a black background and opaque grey text
        // (0xFF757575). The key names are used exactly as written.
        main_lay.setBackgroundColor(Preferance.get_int_pref_Value(this, "backgound_color", Color.BLACK));
        fullscreen_content.setTextColor(Preferance.get_int_pref_Value(this, "text_color", 0xFF757575));

        // getAllData only starts the fetch and returns at once, so the three-second timer in Home
        // begins immediately.
        getAllData();
        Home();
    }

    void getAllData() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The bundled defaults give getString and getBoolean a value for keys the server has not
        // supplied.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // A minimum fetch interval of 0 makes every launch contact the server instead of reusing a
        // cached config.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        // Passing the activity ties the listener to its lifecycle, so a result that arrives after
        // the activity has stopped is not delivered.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // Statics and preferences are written only on success; after a failed fetch the
                // previously stored values remain.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.fetchAndActivate();
                    // ad_click arrives as a string and is parsed to an int, so "3" becomes 3.
                    HelperClass.ad_click = Integer.parseInt(mFirebaseRemoteConfig.getString("ad_click"));

                    HelperClass.ADMob_Int = mFirebaseRemoteConfig.getString("g_inter");
                    HelperClass.FAN_inter = mFirebaseRemoteConfig.getString("FAN_inter");

                    HelperClass.Google_Int_show = mFirebaseRemoteConfig.getBoolean("g_inter_show");
                    HelperClass.FAN_inter_show = mFirebaseRemoteConfig.getBoolean("FAN_inter_show");

                    // Each value is written to Preferance under the same key name it has in Remote
                    // Config, so it persists beyond this process.
                    Preferance.set_int_pref_Value(getApplicationContext(), "ad_click", HelperClass.ad_click);
                    Preferance.set_String_pref_Value(getApplicationContext(), "FAN_inter", HelperClass.FAN_inter);
                    Preferance.set_String_pref_Value(getApplicationContext(), "g_inter", HelperClass.ADMob_Int);
                    Preferance.set_Boolean_pref_Value(getApplicationContext(), "g_inter_show", HelperClass.Google_Int_show);
                    Preferance.set_Boolean_pref_Value(getApplicationContext(), "FAN_inter_show", HelperClass.FAN_inter_show);
                    // Reads back the flag just stored, so the interstitial is created only when
                    // FAN_inter_show is true; the default of true applies only when the key is
                    // absent.
                    if (Preferance.get_Boolean_pref_Value(getApplicationContext(), "FAN_inter_show", true))
                        Facebook_AdManager.getInstance().createAd(getApplicationContext());
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and is both available and connected; a null
     * NetworkInfo or any exception gives false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * After 3000 ms, the permission to check depends on the API level: READ_MEDIA_IMAGES on API 33
     * (TIRAMISU) and above, WRITE_EXTERNAL_STORAGE below that. A missing grant leads to
     * PermissionGalleryActivity, a granted one to MainGalleryActivity. For example, an API 30
     * device without the storage grant takes the "--> 3" branch.
     */
    void Home() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update_dg = true;
                rate_dg = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(SplashMainGalleryActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(SplashMainGalleryActivity.this, PermissionGalleryActivity.class);
                        startActivity(intent);
                        System.out.println("--> 1");
                        // Finishing after the start removes the splash from the back stack, so
                        // Back from the next screen does not return here.
                        finish();
                    } else {
                        Intent intent = new Intent(SplashMainGalleryActivity.this, MainGalleryActivity.class);
                        startActivity(intent);
                        System.out.println("--> 2");
                        finish();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(SplashMainGalleryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(SplashMainGalleryActivity.this, PermissionGalleryActivity.class);
                        startActivity(intent);
                        System.out.println("--> 3");
                        finish();
                    } else {
                        Intent intent = new Intent(SplashMainGalleryActivity.this, MainGalleryActivity.class);
                        startActivity(intent);
                        System.out.println("--> 4");
                        finish();
                    }
                }
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the hand-off.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Uses checkCallingOrSelfPermission, which also accepts a grant held by a calling process;
     * Home uses ContextCompat.checkSelfPermission instead.
     */
    private boolean checkWriteExternalPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
