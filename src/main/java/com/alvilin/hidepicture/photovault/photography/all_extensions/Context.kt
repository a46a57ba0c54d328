package com.alvilin.hidepicture.photovault.photography.all_extensions

import android.content.Context

fun Context.getConfig() = Config.newInstance(applicationContext ?: this)

// Paths of the media marked favorite, as stored in the Config.
fun Context.getFavoritePaths() = ArrayList(getConfig().favorites)
