/*
 * Holds a single mutable static flag, false until changed.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

public class ads_const {
    public static boolean ads_for_vault_show = false;
}
