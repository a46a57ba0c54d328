/*
 * Checks how Facebook_AdManager builds and reuses its interstitial, and that the messaging service
 * accepts a message. The shadow lets the real InterstitialAd be constructed while recording its
 * placement id and counting plain loadAd calls instead of running them. The ad test drives the
 * SDK's own listener by hand: a loaded ad must stay as it is, and a dismissal must build a fresh
 * ad from the id stored at that moment.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import com.alvilin.hidepicture.photovault.photography.photovault.AD.Facebook_AdManager;
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Preferance;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.Map;

@Config(shadows = AdAndMessagingTest.ShadowFanAd.class)
public class AdAndMessagingTest extends AppTest {
    /** Keeps the placement id the real InterstitialAd was built with (the SDK's offline fallback drops it). */
    @Implements(InterstitialAd.class)
    public static class ShadowFanAd {
        @RealObject InterstitialAd real;
        String placementId;
        int plainLoads;

        @Implementation
        protected void __constructor__(Context context, String id) {
            placementId = id;
            // Runs the real constructor so the SDK's internal objects, which the test reads by
            // reflection, still exist.
            Shadow.invokeConstructor(InterstitialAd.class, real, ClassParameter.from(Context.class, context), ClassParameter.from(String.class, id));
        }

        @Implementation
        protected void loadAd() {
            // Only the no-argument loadAd is counted here; nothing is loaded.
            plainLoads++;
        }
    }

    private static String placementId(InterstitialAd ad) {
        return ((ShadowFanAd) Shadow.extract(ad)).placementId;
    }

    @Test
    public void interstitialUsesStoredIdStaysLoadedAndIsRebuiltWhenDismissed() throws Exception {
        Preferance.set_String_pref_Value(app, "FAN_inter", "fan_1");
        Facebook_AdManager.getInstance().createAd(app);
        InterstitialAd first = Facebook_AdManager.interstitialAd;
        assertEquals("fan_1", placementId(first));

        // the listener given with the load config, as the SDK keeps it
        Field api = InterstitialAd.class.getDeclaredField("mInterstitialAdApi");
        api.setAccessible(true);
        Field map = Class.forName("com.facebook.ads.internal.dynamicloading.DynamicLoaderFallback").getDeclaredField("sApiProxyToAdListenersMap");
        map.setAccessible(true);
        // The map is static and keyed by the ad's internal api object, so reading it with null and
        // then that object yields the listener handed to the SDK.
        InterstitialAdListener listener = (InterstitialAdListener) ((Map<?, ?>) map.get(null)).get(api.get(first));

        // a loaded ad stays ready to show
        listener.onAdLoaded(first);
        // Zero plain loads after onAdLoaded means the ready ad was not loaded again.
        assertEquals(0, ((ShadowFanAd) Shadow.extract(first)).plainLoads);
        assertSame(first, Facebook_AdManager.interstitialAd);

        // The id changes before the dismissal, so the rebuilt ad must read the preference again
        // rather than reuse fan_1.
        Preferance.set_String_pref_Value(app, "FAN_inter", "fan_2");
        listener.onInterstitialDismissed(first);
        assertNotSame(first, Facebook_AdManager.interstitialAd);
        assertEquals("fan_2", placementId(Facebook_AdManager.interstitialAd));
        // The manager's static ad would otherwise carry over into later tests.
        Facebook_AdManager.interstitialAd = null;
    }

    @Test
    public void messageServiceTakesAMessage() {
        Bundle data = new Bundle();
        data.putString("google.message_id", "m1");
        data.putString("from", "sender");
        data.putString("title", "hello");
        // Passes as long as handling the message throws nothing.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
