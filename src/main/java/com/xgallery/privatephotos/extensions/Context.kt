package com.xgallery.privatephotos.extensions

import android.content.Context
import com.alvilin.hidepicture.photovault.photography.all_extensions.getConfig
import java.util.Locale

/**
 * With the use-English setting on, switches the app's resources to English when they are in
 * another language. Otherwise the configuration is left as it is.
 */
fun checkUseEnglish(context: Context) {
    if (!context.getConfig().useEnglish) {
        return
    }
    val resources = context.resources
    val configuration = resources.configuration
    if (configuration.locale?.language != Locale.ENGLISH.language) {
        configuration.setLocale(Locale.ENGLISH)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
