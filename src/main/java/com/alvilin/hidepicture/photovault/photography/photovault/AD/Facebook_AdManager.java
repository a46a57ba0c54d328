/*
 * Keeps one shared interstitial ad from the com.facebook.ads SDK loaded. createAd builds an
 * InterstitialAd from the placement id saved in Preferance under "FAN_inter", attaches a listener
 * and starts loading. When a shown ad is dismissed, the listener calls createAd again so a fresh
 * ad replaces it. getAd returns the static interstitialAd, so it is null until createAd has run
 * once.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.AD;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Facebook_AdManager {

    private static Facebook_AdManager singleton;
    /**
     * Static and replaced by every createAd call, so getAd always returns the most recently
     * created ad.
     */
    public static InterstitialAd interstitialAd;
    public static boolean isAddFree = false;

    public static String interstitialAdID;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static Facebook_AdManager getInstance() {
        if (singleton == null) {
            singleton = new Facebook_AdManager();
        }
        return singleton;
    }


    public void createAd(Context context) {
        // If "FAN_inter" was never stored, the ad is built with an empty placement id.
        interstitialAd = new InterstitialAd(context, Preferance.get_String_pref_Value(context, "FAN_inter", ""));
        InterstitialAdListener adListener=new InterstitialAdListener(){
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback: the ad stays ready to show
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Facebook_AdManager.getInstance().createAd(context);

            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());




    }


    public InterstitialAd getAd() {
        return interstitialAd;
    }





}
