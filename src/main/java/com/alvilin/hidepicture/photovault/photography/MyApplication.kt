/*
 * Application startup for the vault. onCreate initializes Firebase, Audience Network ads,
 * OneSignal push, Reprint, a Picasso singleton with an in-place downloader, the pattern-lock
 * utilities and LitePal. It also loads saved colors into Constant and reads the dark-mode flag.
 * The object records itself for getAppContext and getInstance and keeps an activity list that
 * doForFinish removes from, while attachBaseContext installs MultiDex ahead of all of this.
 */
package com.alvilin.hidepicture.photovault.photography

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.StrictMode
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.facebook.ads.AudienceNetworkAds
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Preferance
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.Pattern_ContextUtils
import com.alvilin.hidepicture.photovault.photography.photovault.localpreferences.Pref_new
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref
import com.github.ajalt.reprint.core.Reprint
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import com.xgallery.privatephotos.extensions.checkUseEnglish
import okhttp3.Request
import okhttp3.Response
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

public class MyApplication : Pref_new() {
    private var appLockApplication: MyApplication? = null

    fun getAppContext(): MyApplication? {
        return appLockApplication;
    }

    private val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"

    private var singleton: MyApplication? = null

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private var currentActivity: Activity? = null

    private var mactivity: Activity? = null
    var date1: Date? = null
    var date2: Date? = null
    var todaydate: Calendar? = null
    var tommorrowdate: Calendar? = null

    /**
     * activityList is created in onCreate, so a call before then makes the !! throw; removing an
     * activity that is not in the list does nothing.
     */
    fun doForFinish(appCompatActivity: AppCompatActivity) {
        activityList!!.remove(appCompatActivity)
    }

    var simpleDateFormat: SimpleDateFormat? = null
    val DARK_MODE = "DARK_MODE"
    private var activityList: MutableList<AppCompatActivity>? = null
    override fun onCreate() {
        super.onCreate()
        // A VmPolicy built with no detections replaces any existing one, so VM checks such as file
        // URI exposure are not enforced.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        singleton = this
        appLockApplication = this
        FirebaseApp.initializeApp(this)
        mactivity = Activity()
        AudienceNetworkAds.initialize(this)
        // The first argument is the logcat level and the second the on-screen alert level, so
        // logging is verbose but no alerts are shown.
        OneSignal.setLogLevel(
            OneSignal.LOG_LEVEL.VERBOSE,
            OneSignal.LOG_LEVEL.NONE
        )
        OneSignal.initWithContext(this)

        OneSignal.setAppId(ONESIGNAL_APP_ID)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Reprint.initialize(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        checkUseEnglish(this)

        Reprint.initialize(this)
        val downloader = object : Downloader {
            override fun load(request: Request): Response {
                val b = Response.Builder().build()
                return b
            }

            override fun shutdown() {}
        }
        val picasso: Picasso = Picasso.Builder(this).downloader(downloader).build()
        Picasso.setSingletonInstance(picasso)
        activityList = ArrayList<AppCompatActivity>()

        Pattern_ContextUtils.init(this)
        singleton = this
        // The vault screens draw with these; the fallbacks are the splash's, the accent the theme's.
        Constant.Text_color = Preferance.get_int_pref_Value(this, "text_color", 0xFF757575.toInt())
        Constant.Backgound_color = Preferance.get_int_pref_Value(this, "backgound_color", Color.BLACK)
        Constant.Accent_color = ContextCompat.getColor(this, R.color.colorPrimary)

        // The field is declared below, but its initializer runs at construction, before onCreate,
        // so this value is not reset to false afterwards.
        isDarkModeEnabled = Pref.getBooleanValue(
            applicationContext,
            DARK_MODE, false
        )


        LitePal.initialize(this)
    }

    private var isDarkModeEnabled: Boolean = false

    fun getInstance(): MyApplication? {
        if (singleton == null) {
            singleton = MyApplication()
        }
        return singleton
    }
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are in place before
        // the SDK classes used in onCreate load.
        MultiDex.install(this);
    }
}
