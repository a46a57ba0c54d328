/*
 * Checks what the splash screen applies at launch. It applies saved colours from Preferance, and
 * values from a remote config file named by a system property. Those values must end up in
 * HelperClass statics and in Preferance, and as Facebook_AdManager.interstitialAd when
 * FAN_inter_show is true. Because those fields are static and the property is process-wide,
 * clearRemoteConfig resets all of them after every test.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.alvilin.hidepicture.photovault.photography.all_activities.SplashMainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Facebook_AdManager;
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Preferance;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;

public class SplashTest extends AppTest {
    @After
    public void clearRemoteConfig() {
        // Without this, later tests in the same JVM would still point at the config file written
        // here.
        System.clearProperty("firebase.remoteconfig.file");
        // process-wide values the fetch set
        Facebook_AdManager.interstitialAd = null;
        HelperClass.ad_click = 0;
        HelperClass.FAN_inter = HelperClass.ADMob_Int = null;
        HelperClass.Google_Int_show = HelperClass.FAN_inter_show = false;
    }

    @Test
    public void appliesSavedColours() {
        // The values are stored before setup so the splash reads them while building its views.
        Preferance.set_int_pref_Value(app, "backgound_color", 0xFF112233);
        Preferance.set_int_pref_Value(app, "text_color", 0xFFAABBCC);
        SplashMainGalleryActivity splash = Robolectric.buildActivity(SplashMainGalleryActivity.class).setup().get();
        // The colour is read back from main_lay's background, a ColorDrawable, and from
        // fullscreen_content's text colour.
        assertEquals(0xFF112233, ((ColorDrawable) splash.findViewById(R.id.main_lay).getBackground()).getColor());
        assertEquals(0xFFAABBCC, ((TextView) splash.findViewById(R.id.fullscreen_content)).getCurrentTextColor());
    }

    private void launchWithRemoteConfig(String values) throws Exception {
        // Each line of values is a key=value pair, and the property points the config fetch at
        // this file.
        File file = new File(app.getFilesDir(), "remote.properties");
        try (FileWriter out = new FileWriter(file)) {
            out.write(values);
        }
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        Robolectric.buildActivity(SplashMainGalleryActivity.class).setup();
    }

    @Test
    public void fetchedValuesAreKeptAndCreateTheInterstitial() throws Exception {
        // All five keys are set. g_inter and g_inter_show land in HelperClass.ADMob_Int and
        // Google_Int_show, while the preference keys keep the config names.
        launchWithRemoteConfig("ad_click=7\nFAN_inter=fan_1\ng_inter=g_1\ng_inter_show=true\nFAN_inter_show=true\n");
        assertEquals(7, HelperClass.ad_click);
        assertEquals("fan_1", HelperClass.FAN_inter);
        assertEquals("g_1", HelperClass.ADMob_Int);
        assertTrue(HelperClass.Google_Int_show && HelperClass.FAN_inter_show);
        assertEquals(7, Preferance.get_int_pref_Value(app, "ad_click", 0));
        assertEquals("fan_1", Preferance.get_String_pref_Value(app, "FAN_inter", ""));
        assertEquals("g_1", Preferance.get_String_pref_Value(app, "g_inter", ""));
        assertTrue(Preferance.get_Boolean_pref_Value(app, "g_inter_show", false));
        assertTrue(Preferance.get_Boolean_pref_Value(app, "FAN_inter_show", false));
        assertNotNull(Facebook_AdManager.interstitialAd);
    }

    @Test
    public void fetchedFanInterShowFalseCreatesNoInterstitial() throws Exception {
        launchWithRemoteConfig("ad_click=2\nFAN_inter=fan_1\nFAN_inter_show=false\n");
        // The lookup defaults to true, so only a stored false passes.
        assertFalse(Preferance.get_Boolean_pref_Value(app, "FAN_inter_show", true));
        // With FAN_inter_show false no interstitial is created, even though FAN_inter is set.
        assertNull(Facebook_AdManager.interstitialAd);
    }
}
