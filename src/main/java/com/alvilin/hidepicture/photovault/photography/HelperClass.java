package com.alvilin.hidepicture.photovault.photography;

/**
 * Ad settings read from Firebase Remote Config at splash time.
 */
public class HelperClass {
    public static int ad_click;
    public static String ADMob_Int;
    public static String FAN_inter;
    public static boolean Google_Int_show;
    public static boolean FAN_inter_show;
}
